/*
 * Stand-in for the native wallet library `bdk` (the real library is not part of this project and
 * is not rebuilt here). This file holds the stand-in's core: RustBuffer, call status, big-endian
 * serialization, refcounted handles, futures, callback vtables, the contract version, hashing,
 * base64, bech32, the descriptor checksum, Bitcoin's transaction serialization, and the small
 * value objects (Amount, FeeRate, Txid, Script, Address, Transaction, ...).
 */
#include "bdk.h"

#include <stdarg.h>
#include <ctype.h>
#include <openssl/evp.h>

/* ================================================================ RustBuffer */

RustBuffer rb_alloc(uint64_t size) {
    RustBuffer rb;
    rb.data = calloc(1, size ? (size_t)size : 1);        /* never a null data pointer */
    if (!rb.data) abort();
    rb.capacity = size;
    rb.len = size;
    return rb;
}

RustBuffer rb_from_bytes(const void *bytes, size_t len) {
    RustBuffer rb = rb_alloc(len);
    if (len) memcpy(rb.data, bytes, len);
    return rb;
}

RustBuffer rb_from_str(const char *s) {
    return rb_from_bytes(s, strlen(s));
}

void rb_free(RustBuffer rb) {
    free(rb.data);
}

char *rb_to_str(RustBuffer rb) {
    char *s = malloc((size_t)rb.len + 1);
    if (!s) abort();
    if (rb.len) memcpy(s, rb.data, (size_t)rb.len);
    s[rb.len] = 0;
    rb_free(rb);
    return s;
}

EXPORT RustBuffer ffi_bdkffi_rustbuffer_alloc(uint64_t size, RustCallStatus *st) {
    (void)st;
    return rb_alloc(size);
}

EXPORT void ffi_bdkffi_rustbuffer_free(RustBuffer rb, RustCallStatus *st) {
    (void)st;
    rb_free(rb);
}

EXPORT RustBuffer ffi_bdkffi_rustbuffer_reserve(RustBuffer rb, uint64_t additional, RustCallStatus *st) {
    (void)st;
    uint64_t need = rb.len + additional;
    if (need > rb.capacity || !rb.data) {
        uint8_t *p = realloc(rb.data, need ? (size_t)need : 1);
        if (!p) abort();
        memset(p + rb.len, 0, (size_t)(need - rb.len));
        rb.data = p;
        rb.capacity = need;
    }
    return rb;
}

EXPORT uint32_t ffi_bdkffi_uniffi_contract_version(void) {
    return 30;
}

/* ================================================================ call status */

void st_error(RustCallStatus *st, RustBuffer serialized_error) {
    st->code = 1;
    st->error_buf = serialized_error;
}

void st_err(RustCallStatus *st, int32_t variant, int nstr, ...) {
    Buf b = {0};
    va_list ap;
    w_u32(&b, (uint32_t)variant);
    va_start(ap, nstr);
    for (int i = 0; i < nstr; i++) w_str(&b, va_arg(ap, const char *));
    va_end(ap);
    st_error(st, buf_take(&b));
}

void st_internal(RustCallStatus *st, const char *fmt, ...) {
    char msg[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    st->code = 2;
    st->error_buf = rb_from_str(msg);
}

/* ================================================================ serialization (big-endian) */

void w_raw(Buf *b, const void *p, size_t n) {
    if (b->len + n > b->cap) {
        size_t cap = b->cap ? b->cap : 64;
        while (cap < b->len + n) cap *= 2;
        uint8_t *d = realloc(b->data, cap);
        if (!d) abort();
        b->data = d;
        b->cap = cap;
    }
    if (n) memcpy(b->data + b->len, p, n);
    b->len += n;
}

void w_u8(Buf *b, uint8_t v) { w_raw(b, &v, 1); }

void w_u16(Buf *b, uint16_t v) {
    uint8_t x[2] = { (uint8_t)(v >> 8), (uint8_t)v };
    w_raw(b, x, 2);
}

void w_u32(Buf *b, uint32_t v) {
    uint8_t x[4];
    for (int i = 0; i < 4; i++) x[i] = (uint8_t)(v >> (24 - 8 * i));
    w_raw(b, x, 4);
}

void w_u64(Buf *b, uint64_t v) {
    uint8_t x[8];
    for (int i = 0; i < 8; i++) x[i] = (uint8_t)(v >> (56 - 8 * i));
    w_raw(b, x, 8);
}

void w_f32(Buf *b, float v) {
    uint32_t u;
    memcpy(&u, &v, 4);
    w_u32(b, u);
}

void w_str(Buf *b, const char *s) {
    w_blob(b, s, strlen(s));
}

void w_blob(Buf *b, const void *p, size_t n) {
    w_u32(b, (uint32_t)n);
    w_raw(b, p, n);
}

void w_handle(Buf *b, void *obj) {
    w_u64(b, H(obj));
}

RustBuffer buf_take(Buf *b) {
    RustBuffer rb;
    if (!b->data) {
        rb = rb_alloc(0);
    } else {
        rb.data = b->data;
        rb.len = b->len;
        rb.capacity = b->cap;
    }
    b->data = NULL;
    b->len = b->cap = 0;
    return rb;
}

void buf_free(Buf *b) {
    free(b->data);
    b->data = NULL;
    b->len = b->cap = 0;
}

Rd rd_of(RustBuffer rb) {
    Rd r = { rb.data, (size_t)rb.len, 0, 0 };
    return r;
}

static int rd_need(Rd *r, size_t n) {
    if (r->err || r->len - r->pos < n) {
        r->err = 1;
        return 0;
    }
    return 1;
}

uint8_t r_u8(Rd *r) {
    if (!rd_need(r, 1)) return 0;
    return r->p[r->pos++];
}

uint16_t r_u16(Rd *r) {
    if (!rd_need(r, 2)) return 0;
    uint16_t v = (uint16_t)((r->p[r->pos] << 8) | r->p[r->pos + 1]);
    r->pos += 2;
    return v;
}

uint32_t r_u32(Rd *r) {
    if (!rd_need(r, 4)) return 0;
    uint32_t v = 0;
    for (int i = 0; i < 4; i++) v = (v << 8) | r->p[r->pos++];
    return v;
}

uint64_t r_u64(Rd *r) {
    if (!rd_need(r, 8)) return 0;
    uint64_t v = 0;
    for (int i = 0; i < 8; i++) v = (v << 8) | r->p[r->pos++];
    return v;
}

float r_f32(Rd *r) {
    uint32_t u = r_u32(r);
    float v;
    memcpy(&v, &u, 4);
    return v;
}

uint8_t *r_blob(Rd *r, size_t *len) {
    int32_t n = (int32_t)r_u32(r);
    size_t k = 0;
    if (n < 0) r->err = 1;
    else if (rd_need(r, (size_t)n)) k = (size_t)n;
    uint8_t *p = malloc(k + 1);
    if (!p) abort();
    if (k) memcpy(p, r->p + r->pos, k);
    p[k] = 0;
    r->pos += k;
    if (len) *len = k;
    return p;
}

char *r_str(Rd *r) {
    return (char *)r_blob(r, NULL);
}

void *r_handle(Rd *r) {
    return (void *)(uintptr_t)r_u64(r);
}

/* ================================================================ objects and handles */

static const char *type_name(uint32_t type) {
    static const char *names[] = {
        "?", "Amount", "FeeRate", "Txid", "Wtxid", "BlockHash", "TxMerkleNode", "DescriptorId",
        "Script", "Address", "Transaction", "HashableOutPoint", "TapTree", "NodeInfo", "TxBuilder",
        "Mnemonic", "DescriptorSecretKey", "DescriptorPublicKey", "DerivationPath", "Descriptor", "Policy",
        "Wallet", "Persister", "Persistence", "ChangeSet",
        "Psbt", "BumpFeeTxBuilder",
        "Update", "CbfBuilder", "CbfNode", "CbfClient", "EsploraClient", "IpAddress",
        "FullScanRequestBuilder", "FullScanRequest", "SyncRequestBuilder", "SyncRequest",
        "FullScanScriptInspector", "SyncScriptInspector",
        "Future",
    };
    return type < sizeof names / sizeof names[0] ? names[type] : "?";
}

void *obj_new(size_t size, uint32_t type, void (*drop)(void *self)) {
    Obj *o = calloc(1, size);
    if (!o) abort();
    o->type = type;
    o->refs = 1;
    o->drop = drop;
    return o;
}

void obj_retain(void *o) {
    if (o) __atomic_add_fetch(&((Obj *)o)->refs, 1, __ATOMIC_SEQ_CST);
}

void obj_release(void *o) {
    if (!o) return;
    Obj *ob = o;
    if (__atomic_sub_fetch(&ob->refs, 1, __ATOMIC_ACQ_REL) == 0) {
        if (ob->drop) ob->drop(ob);
        ob->type = 0;
        free(ob);
    }
}

void *obj_get(uint64_t handle, uint32_t type, RustCallStatus *st) {
    Obj *o = (Obj *)(uintptr_t)handle;
    if (!handle || (handle & 1) || o->type != type || o->refs <= 0) {
        if (st) st_internal(st, "invalid %s handle: %llu", type_name(type), (unsigned long long)handle);
        return NULL;
    }
    return o;
}

/* ================================================================ enums */

int read_enum_arg(RustBuffer rb) {
    Rd r = rd_of(rb);
    int v = (int)(int32_t)r_u32(&r);
    rb_free(rb);
    return r.err ? 0 : v;
}

RustBuffer enum_result(int32_t v) {
    Buf b = {0};
    w_u32(&b, (uint32_t)v);
    return buf_take(&b);
}

const char *network_hrp(int network) {
    switch (network) {
    case NET_BITCOIN: return "bc";
    case NET_TESTNET: case NET_TESTNET4: case NET_SIGNET: return "tb";
    case NET_REGTEST: return "bcrt";
    default: return NULL;
    }
}

int network_is_main(int network) {
    return network == NET_BITCOIN;
}

/* ================================================================ hashing */

void sha256(const void *data, size_t len, uint8_t out[32]) {
    hash_parts(out, 1, data, len);
}

void sha256d(const void *data, size_t len, uint8_t out[32]) {
    uint8_t h[32];
    sha256(data, len, h);
    sha256(h, 32, out);
}

void hash_parts(uint8_t out[32], int nparts, ...) {
    EVP_MD_CTX *ctx = EVP_MD_CTX_new();
    unsigned int n = 32;
    va_list ap;
    if (!ctx || !EVP_DigestInit_ex(ctx, EVP_sha256(), NULL)) abort();
    va_start(ap, nparts);
    for (int i = 0; i < nparts; i++) {
        const void *p = va_arg(ap, const void *);
        size_t len = va_arg(ap, size_t);
        if (len) EVP_DigestUpdate(ctx, p, len);
    }
    va_end(ap);
    EVP_DigestFinal_ex(ctx, out, &n);
    EVP_MD_CTX_free(ctx);
}

/* ================================================================ hex, base64 */

void hex_encode(const uint8_t *p, size_t n, char *out) {
    static const char d[] = "0123456789abcdef";
    for (size_t i = 0; i < n; i++) {
        out[2 * i] = d[p[i] >> 4];
        out[2 * i + 1] = d[p[i] & 15];
    }
    out[2 * n] = 0;
}

static int hex_val(char c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

int hex_decode(const char *s, uint8_t *out, size_t n) {
    if (!s || strlen(s) != 2 * n) return 0;
    for (size_t i = 0; i < n; i++) {
        int hi = hex_val(s[2 * i]), lo = hex_val(s[2 * i + 1]);
        if (hi < 0 || lo < 0) return 0;
        out[i] = (uint8_t)(hi << 4 | lo);
    }
    return 1;
}

void hash_to_hex_rev(const uint8_t h[32], char out[65]) {
    uint8_t r[32];
    for (int i = 0; i < 32; i++) r[i] = h[31 - i];
    hex_encode(r, 32, out);
}

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

char *base64_encode(const uint8_t *p, size_t n) {
    char *out = malloc((n + 2) / 3 * 4 + 1), *o = out;
    if (!out) abort();
    for (size_t i = 0; i < n; i += 3) {
        uint32_t v = (uint32_t)p[i] << 16;
        if (i + 1 < n) v |= (uint32_t)p[i + 1] << 8;
        if (i + 2 < n) v |= p[i + 2];
        *o++ = B64[v >> 18 & 63];
        *o++ = B64[v >> 12 & 63];
        *o++ = i + 1 < n ? B64[v >> 6 & 63] : '=';
        *o++ = i + 2 < n ? B64[v & 63] : '=';
    }
    *o = 0;
    return out;
}

static int b64_val(char c) {
    const char *q = c ? strchr(B64, c) : NULL;
    return q ? (int)(q - B64) : -1;
}

uint8_t *base64_decode(const char *s, size_t *n) {
    size_t len = strlen(s);
    if (len % 4) return NULL;
    size_t pad = 0;
    if (len && s[len - 1] == '=') pad++;
    if (pad && s[len - 2] == '=') pad++;
    uint8_t *out = malloc(len / 4 * 3 + 1);
    if (!out) abort();
    size_t k = 0;
    for (size_t i = 0; i < len; i += 4) {
        int last = i + 4 == len;
        uint32_t v = 0;
        for (int j = 0; j < 4; j++) {
            int d;
            if (last && j >= 4 - (int)pad) d = 0;
            else if ((d = b64_val(s[i + j])) < 0) { free(out); return NULL; }
            v = v << 6 | (uint32_t)d;
        }
        out[k++] = (uint8_t)(v >> 16);
        if (!last || pad < 2) out[k++] = (uint8_t)(v >> 8);
        if (!last || pad < 1) out[k++] = (uint8_t)v;
        /* the bits beyond the data must be zero */
        if (last && ((pad == 1 && (v & 0xFF)) || (pad == 2 && (v & 0xFFFF)))) { free(out); return NULL; }
    }
    *n = k;
    return out;
}

/* ================================================================ bech32 / bech32m (BIP173, BIP350) */

static const char B32[] = "qpzry9x8gf2tvdw0s3jn54khce6mua7l";
#define BECH32_CONST 1u
#define BECH32M_CONST 0x2bc830a3u

static uint32_t bech32_polymod_step(uint32_t pre) {
    uint8_t b = pre >> 25;
    return ((pre & 0x1FFFFFF) << 5) ^
        (-((b >> 0) & 1) & 0x3b6a57b2UL) ^ (-((b >> 1) & 1) & 0x26508e6dUL) ^
        (-((b >> 2) & 1) & 0x1ea119faUL) ^ (-((b >> 3) & 1) & 0x3d4233ddUL) ^
        (-((b >> 4) & 1) & 0x2a1462b3UL);
}

static uint32_t bech32_hrp_chk(const char *hrp) {
    uint32_t chk = 1;
    for (const char *c = hrp; *c; c++) chk = bech32_polymod_step(chk) ^ ((uint8_t)*c >> 5);
    chk = bech32_polymod_step(chk);
    for (const char *c = hrp; *c; c++) chk = bech32_polymod_step(chk) ^ ((uint8_t)*c & 31);
    return chk;
}

/* regroups bits; pad: allow a padded last group (encoding) or require clean zero padding (decoding) */
static int convert_bits(uint8_t *out, size_t *outlen, int outbits, const uint8_t *in, size_t inlen, int inbits, int pad) {
    uint32_t val = 0, maxv = (1u << outbits) - 1;
    int bits = 0;
    *outlen = 0;
    for (size_t i = 0; i < inlen; i++) {
        val = (val << inbits) | in[i];
        bits += inbits;
        while (bits >= outbits) {
            bits -= outbits;
            out[(*outlen)++] = (val >> bits) & maxv;
        }
    }
    if (pad) {
        if (bits) out[(*outlen)++] = (val << (outbits - bits)) & maxv;
    } else if (bits >= inbits || ((val << (outbits - bits)) & maxv)) {
        return 0;
    }
    return 1;
}

char *segwit_address(const char *hrp, int version, const uint8_t *prog, size_t n) {
    if (!hrp || version < 0 || version > 16 || n < 2 || n > 40) return NULL;
    uint8_t data[1 + 64];
    size_t dlen;
    data[0] = (uint8_t)version;
    convert_bits(data + 1, &dlen, 5, prog, n, 8, 1);
    dlen += 1;
    size_t hl = strlen(hrp);
    char *out = malloc(hl + 1 + dlen + 6 + 1), *o = out;
    if (!out) abort();
    memcpy(o, hrp, hl);
    o += hl;
    *o++ = '1';
    uint32_t chk = bech32_hrp_chk(hrp);
    for (size_t i = 0; i < dlen; i++) {
        chk = bech32_polymod_step(chk) ^ data[i];
        *o++ = B32[data[i]];
    }
    for (int i = 0; i < 6; i++) chk = bech32_polymod_step(chk);
    chk ^= version == 0 ? BECH32_CONST : BECH32M_CONST;
    for (int i = 0; i < 6; i++) *o++ = B32[(chk >> ((5 - i) * 5)) & 31];
    *o = 0;
    return out;
}

int segwit_decode(const char *addr, char hrp_out[16], int *version, uint8_t prog[40], size_t *n) {
    size_t len = strlen(addr);
    int lower = 0, upper = 0;
    if (len < 8 || len > 90) return 0;
    for (size_t i = 0; i < len; i++) {
        unsigned char c = (unsigned char)addr[i];
        if (c < 33 || c > 126) return 0;
        if (c >= 'a' && c <= 'z') lower = 1;
        if (c >= 'A' && c <= 'Z') upper = 1;
    }
    if (lower && upper) return 0;
    const char *sep = strrchr(addr, '1');
    if (!sep) return 0;
    size_t hl = (size_t)(sep - addr), dl = len - hl - 1;
    if (hl < 1 || hl > 15 || dl < 6 + 1) return 0;
    char hrp[16];
    for (size_t i = 0; i < hl; i++) hrp[i] = (char)tolower((unsigned char)addr[i]);
    hrp[hl] = 0;
    uint8_t data[90];
    uint32_t chk = bech32_hrp_chk(hrp);
    for (size_t i = 0; i < dl; i++) {
        const char *q = strchr(B32, tolower((unsigned char)sep[1 + i]));
        if (!q || !sep[1 + i]) return 0;
        data[i] = (uint8_t)(q - B32);
        chk = bech32_polymod_step(chk) ^ data[i];
    }
    int ver = data[0];
    if (ver > 16) return 0;
    if (chk != (ver == 0 ? BECH32_CONST : BECH32M_CONST)) return 0;
    size_t plen;
    uint8_t tmp[90];
    if (!convert_bits(tmp, &plen, 8, data + 1, dl - 1 - 6, 5, 0)) return 0;
    if (plen < 2 || plen > 40 || (ver == 0 && plen != 20 && plen != 32)) return 0;
    memcpy(prog, tmp, plen);
    memcpy(hrp_out, hrp, hl + 1);
    *version = ver;
    *n = plen;
    return 1;
}

/* ================================================================ descriptor checksum */

static uint64_t desc_polymod(uint64_t c, int val) {
    uint8_t c0 = (uint8_t)(c >> 35);
    c = ((c & 0x7ffffffffULL) << 5) ^ (uint64_t)val;
    if (c0 & 1) c ^= 0xf5dee51989ULL;
    if (c0 & 2) c ^= 0xa9fdca3312ULL;
    if (c0 & 4) c ^= 0x1bab10e32dULL;
    if (c0 & 8) c ^= 0x3706b1677aULL;
    if (c0 & 16) c ^= 0x644d626ffdULL;
    return c;
}

int descriptor_checksum(const char *desc, char out[9]) {
    static const char INPUT_CHARSET[] =
        "0123456789()[],'/*abcdefgh@:$%{}"
        "IJKLMNOPQRSTUVWXYZ&+-.;<=>?!^_|~"
        "ijklmnopqrstuvwxyzABCDEFGH`#\"\\ ";
    uint64_t c = 1;
    int cls = 0, clscount = 0;
    for (const char *p = desc; *p; p++) {
        const char *q = strchr(INPUT_CHARSET, *p);
        if (!q) return 0;
        int pos = (int)(q - INPUT_CHARSET);
        c = desc_polymod(c, pos & 31);
        cls = cls * 3 + (pos >> 5);
        if (++clscount == 3) {
            c = desc_polymod(c, cls);
            cls = clscount = 0;
        }
    }
    if (clscount > 0) c = desc_polymod(c, cls);
    for (int j = 0; j < 8; j++) c = desc_polymod(c, 0);
    c ^= 1;
    for (int j = 0; j < 8; j++) out[j] = B32[(c >> (5 * (7 - j))) & 31];
    out[8] = 0;
    return 1;
}

/* ================================================================ transactions */

typedef struct { const uint8_t *p; size_t n, pos; int err; } Cur;

static const uint8_t *cur_take(Cur *c, size_t k) {
    if (c->err || c->n - c->pos < k) { c->err = 1; return NULL; }
    const uint8_t *q = c->p + c->pos;
    c->pos += k;
    return q;
}

static uint64_t cur_le(Cur *c, int k) {
    const uint8_t *q = cur_take(c, (size_t)k);
    uint64_t v = 0;
    if (q) for (int i = k - 1; i >= 0; i--) v = v << 8 | q[i];
    return v;
}

static uint64_t cur_varint(Cur *c) {
    uint8_t b = (uint8_t)cur_le(c, 1);
    if (b < 0xfd) return b;
    if (b == 0xfd) return cur_le(c, 2);
    if (b == 0xfe) return cur_le(c, 4);
    return cur_le(c, 8);
}

/* a count of items each at least `min` bytes long, bounded by what is left */
static size_t cur_count(Cur *c, size_t min) {
    uint64_t k = cur_varint(c);
    if (c->err || k > (c->n - c->pos) / (min ? min : 1)) { c->err = 1; return 0; }
    return (size_t)k;
}

static uint8_t *cur_bytes(Cur *c, size_t *len) {
    size_t k = cur_count(c, 1);
    const uint8_t *q = cur_take(c, k);
    uint8_t *p = malloc(k ? k : 1);
    if (!p) abort();
    if (q && k) memcpy(p, q, k);
    *len = q ? k : 0;
    return p;
}

int tx_parse(const uint8_t *p, size_t n, Tx *tx, size_t *used) {
    Cur c = { p, n, 0, 0 };
    int segwit = 0;
    memset(tx, 0, sizeof *tx);
    tx->version = (int32_t)(uint32_t)cur_le(&c, 4);
    if (c.pos + 2 <= n && p[c.pos] == 0) {
        if (p[c.pos + 1] != 1) return 0;
        c.pos += 2;
        segwit = 1;
    }
    size_t nin = cur_count(&c, 41);
    if (c.err) return 0;
    if (nin == 0 && !segwit) return 0;
    tx->in = calloc(nin ? nin : 1, sizeof(TxInput));
    if (!tx->in) abort();
    tx->nin = (int)nin;
    for (size_t i = 0; i < nin && !c.err; i++) {
        TxInput *in = &tx->in[i];
        const uint8_t *h = cur_take(&c, 32);
        if (h) memcpy(in->prev_txid, h, 32);
        in->prev_vout = (uint32_t)cur_le(&c, 4);
        in->script_sig = cur_bytes(&c, &in->script_sig_len);
        in->sequence = (uint32_t)cur_le(&c, 4);
    }
    size_t nout = c.err ? 0 : cur_count(&c, 9);
    tx->out = calloc(nout ? nout : 1, sizeof(TxOutput));
    if (!tx->out) abort();
    tx->nout = (int)nout;
    for (size_t i = 0; i < nout && !c.err; i++) {
        tx->out[i].value = cur_le(&c, 8);
        tx->out[i].spk = cur_bytes(&c, &tx->out[i].spk_len);
    }
    if (segwit) {
        int any = 0;
        for (size_t i = 0; i < nin && !c.err; i++) {
            TxInput *in = &tx->in[i];
            size_t k = cur_count(&c, 1);
            if (c.err) break;
            in->wit = calloc(k ? k : 1, sizeof(uint8_t *));
            in->wit_len = calloc(k ? k : 1, sizeof(size_t));
            if (!in->wit || !in->wit_len) abort();
            for (size_t j = 0; j < k && !c.err; j++) {
                in->wit[j] = cur_bytes(&c, &in->wit_len[j]);
                in->nwit = (int)j + 1;
            }
            if (k) any = 1;
        }
        if (!any) c.err = 1;                            /* a witness flag with no witness */
    }
    tx->locktime = (uint32_t)cur_le(&c, 4);
    if (c.err) {
        tx_clear(tx);
        return 0;
    }
    if (used) *used = c.pos;
    return 1;
}

void w_le(Buf *b, uint64_t v, int k) {
    uint8_t x[8];
    for (int i = 0; i < k; i++) x[i] = (uint8_t)(v >> (8 * i));
    w_raw(b, x, (size_t)k);
}

void w_varint(Buf *b, uint64_t v) {
    if (v < 0xfd) w_u8(b, (uint8_t)v);
    else if (v <= 0xffff) { w_u8(b, 0xfd); w_le(b, v, 2); }
    else if (v <= 0xffffffffULL) { w_u8(b, 0xfe); w_le(b, v, 4); }
    else { w_u8(b, 0xff); w_le(b, v, 8); }
}

void w_varbytes(Buf *b, const uint8_t *p, size_t n) {
    w_varint(b, n);
    w_raw(b, p, n);
}

static int tx_has_witness(const Tx *tx) {
    for (int i = 0; i < tx->nin; i++)
        if (tx->in[i].nwit > 0) return 1;
    return 0;
}

void tx_write(const Tx *tx, Buf *b, int with_witness) {
    int wit = with_witness && tx_has_witness(tx);
    w_le(b, (uint32_t)tx->version, 4);
    if (wit) { w_u8(b, 0); w_u8(b, 1); }
    w_varint(b, (uint64_t)tx->nin);
    for (int i = 0; i < tx->nin; i++) {
        const TxInput *in = &tx->in[i];
        w_raw(b, in->prev_txid, 32);
        w_le(b, in->prev_vout, 4);
        w_varbytes(b, in->script_sig, in->script_sig_len);
        w_le(b, in->sequence, 4);
    }
    w_varint(b, (uint64_t)tx->nout);
    for (int i = 0; i < tx->nout; i++) {
        w_le(b, tx->out[i].value, 8);
        w_varbytes(b, tx->out[i].spk, tx->out[i].spk_len);
    }
    if (wit) {
        for (int i = 0; i < tx->nin; i++) {
            const TxInput *in = &tx->in[i];
            w_varint(b, (uint64_t)in->nwit);
            for (int j = 0; j < in->nwit; j++) w_varbytes(b, in->wit[j], in->wit_len[j]);
        }
    }
    w_le(b, tx->locktime, 4);
}

uint8_t *dup_bytes(const uint8_t *p, size_t n) {
    uint8_t *q = malloc(n ? n : 1);
    if (!q) abort();
    if (n) memcpy(q, p, n);
    return q;
}

void tx_copy(Tx *dst, const Tx *src) {
    dst->version = src->version;
    dst->locktime = src->locktime;
    dst->nin = src->nin;
    dst->nout = src->nout;
    dst->in = calloc(src->nin ? (size_t)src->nin : 1, sizeof(TxInput));
    dst->out = calloc(src->nout ? (size_t)src->nout : 1, sizeof(TxOutput));
    if (!dst->in || !dst->out) abort();
    for (int i = 0; i < src->nin; i++) {
        const TxInput *s = &src->in[i];
        TxInput *d = &dst->in[i];
        *d = *s;
        d->script_sig = dup_bytes(s->script_sig, s->script_sig_len);
        d->wit = calloc(s->nwit ? (size_t)s->nwit : 1, sizeof(uint8_t *));
        d->wit_len = calloc(s->nwit ? (size_t)s->nwit : 1, sizeof(size_t));
        if (!d->wit || !d->wit_len) abort();
        for (int j = 0; j < s->nwit; j++) {
            d->wit[j] = dup_bytes(s->wit[j], s->wit_len[j]);
            d->wit_len[j] = s->wit_len[j];
        }
    }
    for (int i = 0; i < src->nout; i++) {
        dst->out[i].value = src->out[i].value;
        dst->out[i].spk = dup_bytes(src->out[i].spk, src->out[i].spk_len);
        dst->out[i].spk_len = src->out[i].spk_len;
    }
}

void tx_clear(Tx *tx) {
    if (tx->in) {
        for (int i = 0; i < tx->nin; i++) {
            TxInput *in = &tx->in[i];
            free(in->script_sig);
            if (in->wit) for (int j = 0; j < in->nwit; j++) free(in->wit[j]);
            free(in->wit);
            free(in->wit_len);
        }
    }
    free(tx->in);
    if (tx->out) for (int i = 0; i < tx->nout; i++) free(tx->out[i].spk);
    free(tx->out);
    memset(tx, 0, sizeof *tx);
}

static void tx_hash(const Tx *tx, int with_witness, uint8_t out[32]) {
    Buf b = {0};
    tx_write(tx, &b, with_witness);
    sha256d(b.data, b.len, out);
    buf_free(&b);
}

void tx_txid(const Tx *tx, uint8_t out[32]) { tx_hash(tx, 0, out); }

void tx_wtxid(const Tx *tx, uint8_t out[32]) { tx_hash(tx, 1, out); }

uint64_t tx_weight(const Tx *tx) {
    Buf b = {0};
    tx_write(tx, &b, 0);
    uint64_t base = b.len;
    buf_free(&b);
    tx_write(tx, &b, 1);
    uint64_t total = b.len;
    buf_free(&b);
    return base * 3 + total;
}

uint64_t tx_vsize(const Tx *tx) {
    return (tx_weight(tx) + 3) / 4;
}

void genesis_hash(int network, uint8_t out[32]) {
    static const char *names[] = { "", "bitcoin", "testnet", "testnet4", "signet", "regtest" };
    const char *name = network >= NET_BITCOIN && network <= NET_REGTEST ? names[network] : "";
    sha256d(name, strlen(name), out);
}

/* ================================================================ addresses */

void derive_spk(const char *pub_desc, int kc, uint32_t index, uint8_t spk[22]) {
    uint8_t k = (uint8_t)kc, ix[4] = { (uint8_t)(index >> 24), (uint8_t)(index >> 16), (uint8_t)(index >> 8), (uint8_t)index };
    uint8_t h[32];
    hash_parts(h, 3, pub_desc, strlen(pub_desc), &k, (size_t)1, ix, (size_t)4);
    spk[0] = 0x00;
    spk[1] = 0x14;
    memcpy(spk + 2, h, 20);
}

/* ================================================================ callback vtables */

VTablePersistence g_vt_persistence;
VTableSyncScriptInspector g_vt_sync_inspector;
VTableFullScanScriptInspector g_vt_fullscan_inspector;

EXPORT void uniffi_bdkffi_fn_init_callback_vtable_persistence(const VTablePersistence *vt) {
    g_vt_persistence = *vt;
}

EXPORT void uniffi_bdkffi_fn_init_callback_vtable_syncscriptinspector(const VTableSyncScriptInspector *vt) {
    g_vt_sync_inspector = *vt;
}

EXPORT void uniffi_bdkffi_fn_init_callback_vtable_fullscanscriptinspector(const VTableFullScanScriptInspector *vt) {
    g_vt_fullscan_inspector = *vt;
}

/* ================================================================ futures */

static void future_drop(void *self) {
    Future *f = self;
    if (f->value_rb.data) rb_free(f->value_rb);
    if (f->status.error_buf.data) rb_free(f->status.error_buf);
    pthread_mutex_destroy(&f->mu);
}

Future *future_new(void) {
    Future *f = obj_new(sizeof(Future), T_FUTURE, future_drop);
    pthread_mutex_init(&f->mu, NULL);
    return f;
}

/* marks the future ready (the value already stored under the lock) and wakes a waiting poll */
static void future_wake(Future *f) {
    ContinuationCallback cb = f->cb;
    uint64_t data = f->cb_data;
    f->cb = NULL;
    f->ready = 1;
    pthread_mutex_unlock(&f->mu);
    if (cb) cb(data, 0);
}

void future_ready_u64(Future *f, uint64_t v) {
    pthread_mutex_lock(&f->mu);
    f->value_u64 = v;
    future_wake(f);
}

void future_ready_rb(Future *f, RustBuffer v) {
    pthread_mutex_lock(&f->mu);
    if (f->value_rb.data) rb_free(f->value_rb);
    f->value_rb = v;
    future_wake(f);
}

void future_ready_error(Future *f, RustCallStatus err) {
    pthread_mutex_lock(&f->mu);
    if (f->status.error_buf.data) rb_free(f->status.error_buf);
    f->status = err;
    future_wake(f);
}

static Future *future_of(uint64_t handle) {
    return obj_get(handle, T_FUTURE, NULL);
}

static void future_poll(uint64_t handle, ContinuationCallback cb, uint64_t data) {
    Future *f = future_of(handle);
    if (!f) { cb(data, 0); return; }                    /* complete then reports the bad handle */
    pthread_mutex_lock(&f->mu);
    if (f->ready) {
        pthread_mutex_unlock(&f->mu);
        cb(data, 0);
        return;
    }
    f->cb = cb;
    f->cb_data = data;
    pthread_mutex_unlock(&f->mu);
}

/* copies the outcome into the caller's status; returns the locked future when it completed without error */
static Future *future_complete(uint64_t handle, RustCallStatus *st) {
    Future *f = obj_get(handle, T_FUTURE, st);
    if (!f) return NULL;
    pthread_mutex_lock(&f->mu);
    if (!f->ready) {
        pthread_mutex_unlock(&f->mu);
        st_internal(st, "future completed before it was ready");
        return NULL;
    }
    if (f->status.code != 0) {
        *st = f->status;
        memset(&f->status, 0, sizeof f->status);
        pthread_mutex_unlock(&f->mu);
        return NULL;
    }
    return f;
}

EXPORT void ffi_bdkffi_rust_future_poll_u64(uint64_t handle, ContinuationCallback cb, uint64_t data) {
    future_poll(handle, cb, data);
}

EXPORT uint64_t ffi_bdkffi_rust_future_complete_u64(uint64_t handle, RustCallStatus *st) {
    Future *f = future_complete(handle, st);
    if (!f) return 0;
    uint64_t v = f->value_u64;
    f->value_u64 = 0;
    pthread_mutex_unlock(&f->mu);
    return v;
}

EXPORT void ffi_bdkffi_rust_future_free_u64(uint64_t handle) {
    obj_release(future_of(handle));
}

EXPORT void ffi_bdkffi_rust_future_poll_rust_buffer(uint64_t handle, ContinuationCallback cb, uint64_t data) {
    future_poll(handle, cb, data);
}

EXPORT RustBuffer ffi_bdkffi_rust_future_complete_rust_buffer(uint64_t handle, RustCallStatus *st) {
    Future *f = future_complete(handle, st);
    if (!f) return rb_alloc(0);
    RustBuffer v = f->value_rb.data ? f->value_rb : rb_alloc(0);
    memset(&f->value_rb, 0, sizeof f->value_rb);
    pthread_mutex_unlock(&f->mu);
    return v;
}

EXPORT void ffi_bdkffi_rust_future_free_rust_buffer(uint64_t handle) {
    obj_release(future_of(handle));
}

/* ================================================================ small value objects */

Amount *amount_new(uint64_t sat) {
    Amount *a = obj_new(sizeof(Amount), T_AMOUNT, NULL);
    a->sat = sat;
    return a;
}

FeeRate *feerate_new(uint64_t sat_per_kwu) {
    FeeRate *f = obj_new(sizeof(FeeRate), T_FEERATE, NULL);
    f->sat_per_kwu = sat_per_kwu;
    return f;
}

Hash32 *hash32_new(uint32_t type, const uint8_t h[32]) {
    Hash32 *x = obj_new(sizeof(Hash32), type, NULL);
    memcpy(x->h, h, 32);
    return x;
}

static void script_drop(void *self) {
    free(((Script *)self)->b);
}

Script *script_new(const uint8_t *b, size_t len) {
    Script *s = obj_new(sizeof(Script), T_SCRIPT, script_drop);
    s->b = dup_bytes(b, len);
    s->len = len;
    return s;
}

static void address_drop(void *self) {
    Address *a = self;
    free(a->spk);
    free(a->text);
}

Address *address_new(int network, const uint8_t *spk, size_t len) {
    Address *a = obj_new(sizeof(Address), T_ADDRESS, address_drop);
    a->network = network;
    a->spk = dup_bytes(spk, len);
    a->spk_len = len;
    /* a witness program: version opcode (OP_0 or OP_1..OP_16), then one push of 2..40 bytes */
    if (len >= 4 && len <= 42 && (spk[0] == 0x00 || (spk[0] >= 0x51 && spk[0] <= 0x60)) && spk[1] == len - 2)
        a->text = segwit_address(network_hrp(network), spk[0] ? spk[0] - 0x50 : 0, spk + 2, len - 2);
    if (!a->text) {                                     /* no segwit form: the script's hex */
        a->text = malloc(2 * len + 1);
        if (!a->text) abort();
        hex_encode(spk, len, a->text);
    }
    return a;
}

static void transaction_drop(void *self) {
    tx_clear(&((Transaction *)self)->tx);
}

Transaction *transaction_new(const Tx *tx) {
    Transaction *t = obj_new(sizeof(Transaction), T_TRANSACTION, transaction_drop);
    tx_copy(&t->tx, tx);
    return t;
}

void w_outpoint(Buf *b, const uint8_t txid[32], uint32_t vout) {
    w_handle(b, hash32_new(T_TXID, txid));
    w_u32(b, vout);
}

int r_outpoint(Rd *r, uint8_t txid[32], uint32_t *vout) {
    uint64_t h = r_u64(r);
    *vout = r_u32(r);
    if (r->err) return 0;
    Hash32 *t = obj_get(h, T_TXID, NULL);
    if (!t) return 0;
    memcpy(txid, t->h, 32);
    obj_release(t);                                     /* the reader owns the handle it read */
    return 1;
}

void w_txout(Buf *b, uint64_t value, const uint8_t *spk, size_t len) {
    w_handle(b, amount_new(value));
    w_handle(b, script_new(spk, len));
}

void w_block_id(Buf *b, uint32_t height, const uint8_t hash[32]) {
    w_u32(b, height);
    w_handle(b, hash32_new(T_BLOCKHASH, hash));
}

/* ---------------------------------------------------------------- exports of the value objects */

EXPORT uint64_t uniffi_bdkffi_fn_constructor_amount_from_sat(uint64_t sat, RustCallStatus *st) {
    (void)st;
    return H(amount_new(sat));
}

EXPORT uint64_t uniffi_bdkffi_fn_method_amount_to_sat(uint64_t h, RustCallStatus *st) {
    Amount *a = obj_get(h, T_AMOUNT, st);
    return a ? a->sat : 0;
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_feerate_from_sat_per_vb(uint64_t sat_vb, RustCallStatus *st) {
    if (sat_vb > UINT64_MAX / 250) {
        st_internal(st, "fee rate of %llu sat/vB overflows", (unsigned long long)sat_vb);
        return 0;
    }
    return H(feerate_new(sat_vb * 250));
}

EXPORT uint64_t uniffi_bdkffi_fn_method_feerate_to_sat_per_vb_ceil(uint64_t h, RustCallStatus *st) {
    FeeRate *f = obj_get(h, T_FEERATE, st);
    if (!f) return 0;
    return f->sat_per_kwu / 250 + (f->sat_per_kwu % 250 != 0);
}

static RustBuffer hash_display(uint64_t h, uint32_t type, RustCallStatus *st) {
    Hash32 *x = obj_get(h, type, st);
    if (!x) return rb_alloc(0);
    char hex[65];
    hash_to_hex_rev(x->h, hex);
    return rb_from_str(hex);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_txid_uniffi_trait_display(uint64_t h, RustCallStatus *st) {
    return hash_display(h, T_TXID, st);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wtxid_uniffi_trait_display(uint64_t h, RustCallStatus *st) {
    return hash_display(h, T_WTXID, st);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_address_uniffi_trait_display(uint64_t h, RustCallStatus *st) {
    Address *a = obj_get(h, T_ADDRESS, st);
    return a ? rb_from_str(a->text) : rb_alloc(0);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_address_script_pubkey(uint64_t h, RustCallStatus *st) {
    Address *a = obj_get(h, T_ADDRESS, st);
    return a ? H(script_new(a->spk, a->spk_len)) : 0;
}

OBJECT_EXPORTS(amount)
OBJECT_EXPORTS(feerate)
OBJECT_EXPORTS(txid)
OBJECT_EXPORTS(wtxid)
OBJECT_EXPORTS(blockhash)
OBJECT_EXPORTS(txmerklenode)
OBJECT_EXPORTS(descriptorid)
OBJECT_EXPORTS(script)
OBJECT_EXPORTS(address)
OBJECT_EXPORTS(transaction)
OBJECT_EXPORTS(hashableoutpoint)
OBJECT_EXPORTS(taptree)
OBJECT_EXPORTS(nodeinfo)
OBJECT_EXPORTS(txbuilder)
