/*
 * Stand-in for the native wallet library `bdk` (the real library is not part of this project and
 * is not rebuilt here). This file holds PSBTs, wallet signing and finalizing, and fee bumping.
 *
 * A PSBT is kept in the standard binary format's terms: the unsigned transaction and, for the
 * global map and every input and output map, its key-value pairs as they were read (unknown pairs
 * are kept). It crosses the API as base64 or as a binary file.
 * Signatures are no real signatures: a wallet "signs" an input that spends one of its own outputs
 * with a hash of its private descriptor text for that keychain, the derivation index, the unsigned
 * txid and the input index; the partial_sig's key is 0x02 followed by a hash of the public
 * descriptor text and the index (the shape of a compressed public key).
 */
#include "bdk.h"

#include <stdarg.h>

/* keys.c's export: a DerivationPath object from its text (Pointer object) */
uint64_t uniffi_bdkffi_fn_constructor_derivationpath_new(RustBuffer path, RustCallStatus *st);

/* input map key types */
enum { IN_NON_WITNESS_UTXO = 0x00, IN_WITNESS_UTXO = 0x01, IN_PARTIAL_SIG = 0x02, IN_SIGHASH = 0x03,
       IN_REDEEM_SCRIPT = 0x04, IN_WITNESS_SCRIPT = 0x05, IN_BIP32 = 0x06, IN_FINAL_SCRIPTSIG = 0x07,
       IN_FINAL_WITNESS = 0x08, IN_TAP_KEY_SIG = 0x13, IN_TAP_SCRIPT_SIG = 0x14, IN_TAP_INTERNAL_KEY = 0x17,
       PROPRIETARY = 0xFC };
/* output map key types */
enum { OUT_REDEEM_SCRIPT = 0x00, OUT_WITNESS_SCRIPT = 0x01, OUT_BIP32 = 0x02, OUT_TAP_INTERNAL_KEY = 0x05,
       OUT_TAP_BIP32 = 0x07 };

/* error variants (Kotlin declaration order, 1-based) */
enum { PARSE_PSBT_ENCODING = 1, PARSE_BASE64 = 2 };
enum { PSBT_INVALID_MAGIC = 1, PSBT_MISSING_UTXO = 2, PSBT_DUPLICATE_KEY = 7, PSBT_UNSIGNED_TX_HAS_SCRIPT_SIGS = 8,
       PSBT_UNSIGNED_TX_HAS_SCRIPT_WITNESSES = 9, PSBT_MUST_HAVE_UNSIGNED_TX = 10, PSBT_UNEXPECTED_UNSIGNED_TX = 12,
       PSBT_CONSENSUS_ENCODING = 17, PSBT_NEGATIVE_FEE = 18, PSBT_FEE_OVERFLOW = 19, PSBT_IO = 32 };
enum { EXTRACT_ABSURD_FEE_RATE = 1, EXTRACT_MISSING_INPUT_VALUE = 2, EXTRACT_SENDING_TOO_MUCH = 3 };
enum { FINALIZE_INPUT_ERROR = 1 };
enum { SIGNER_MISSING_KEY = 1 };
enum { CREATE_FEE_RATE_TOO_LOW = 9, CREATE_INSUFFICIENT_FUNDS = 14, CREATE_PSBT = 16, CREATE_UNKNOWN_UTXO = 18 };

#define ABSURD_FEE_RATE_SAT_VB 25000u   /* extract_tx refuses fee rates above this */
#define DUST_LIMIT 294u                  /* a segwit v0 output below this is not relayed */
#define SEQUENCE_RBF 0xFFFFFFFDu

/* ================================================================ key-value maps */

typedef struct { uint8_t *k; size_t klen; uint8_t *v; size_t vlen; } Pair;   /* k[0] is the key type */
typedef struct { Pair *p; int n, cap; } Map;

static Pair *map_find(const Map *m, const uint8_t *k, size_t klen) {
    for (int i = 0; i < m->n; i++)
        if (m->p[i].klen == klen && !memcmp(m->p[i].k, k, klen)) return &m->p[i];
    return NULL;
}

/* the pair of a key type that has no key data */
static Pair *map_get(const Map *m, uint8_t type) { return map_find(m, &type, 1); }

static void map_put(Map *m, const uint8_t *k, size_t klen, const uint8_t *v, size_t vlen) {
    Pair *e = map_find(m, k, klen);
    if (e) {
        free(e->v);
        e->v = dup_bytes(v, vlen);
        e->vlen = vlen;
        return;
    }
    if (m->n == m->cap) {
        m->cap = m->cap ? 2 * m->cap : 8;
        m->p = realloc(m->p, (size_t)m->cap * sizeof(Pair));
        if (!m->p) abort();
    }
    m->p[m->n++] = (Pair){ dup_bytes(k, klen), klen, dup_bytes(v, vlen), vlen };
}

static void map_del_type(Map *m, uint8_t type) {
    int j = 0;
    for (int i = 0; i < m->n; i++) {
        if (m->p[i].k[0] == type) { free(m->p[i].k); free(m->p[i].v); }
        else m->p[j++] = m->p[i];
    }
    m->n = j;
}

static int map_has_type(const Map *m, uint8_t type) {
    for (int i = 0; i < m->n; i++)
        if (m->p[i].k[0] == type) return 1;
    return 0;
}

static void map_clear(Map *m) {
    for (int i = 0; i < m->n; i++) { free(m->p[i].k); free(m->p[i].v); }
    free(m->p);
    memset(m, 0, sizeof *m);
}

/* adds the pairs of src whose keys m does not hold */
static void map_unite(Map *m, const Map *src) {
    for (int i = 0; i < src->n; i++)
        if (!map_find(m, src->p[i].k, src->p[i].klen)) map_put(m, src->p[i].k, src->p[i].klen, src->p[i].v, src->p[i].vlen);
}

/* ================================================================ compact sizes */

static uint64_t le_at(const uint8_t *p, int k) {
    uint64_t v = 0;
    for (int i = 0; i < k; i++) v |= (uint64_t)p[i] << (8 * i);
    return v;
}

/* a minimally encoded compact size; 0 past the end or when not minimal */
static int r_cs(const uint8_t *p, size_t n, size_t *pos, uint64_t *v) {
    if (*pos >= n) return 0;
    uint8_t c = p[(*pos)++];
    int k = c < 0xfd ? 0 : c == 0xfd ? 2 : c == 0xfe ? 4 : 8;
    if (!k) { *v = c; return 1; }
    if (n - *pos < (size_t)k) return 0;
    *v = le_at(p + *pos, k);
    *pos += (size_t)k;
    return k == 2 ? *v >= 0xfd : k == 4 ? *v > 0xffff : *v > 0xffffffffULL;
}

/* compact-size-prefixed bytes at *pos; NULL when they do not fit */
static const uint8_t *r_csbytes(const uint8_t *p, size_t n, size_t *pos, size_t *len) {
    uint64_t l;
    if (!r_cs(p, n, pos, &l) || l > n - *pos) return NULL;
    const uint8_t *q = p + *pos;
    *pos += (size_t)l;
    *len = (size_t)l;
    return q;
}

/* ================================================================ the Psbt object */

typedef struct {
    Obj o;
    pthread_mutex_t mu;
    Tx tx;                                              /* the unsigned transaction */
    Map glob;                                           /* global pairs other than the unsigned tx */
    Map *in;                                            /* tx.nin input maps */
    Map *out;                                           /* tx.nout output maps */
} Psbt;

static void psbt_drop(void *self) {
    Psbt *ps = self;
    for (int i = 0; i < ps->tx.nin; i++) map_clear(&ps->in[i]);
    for (int i = 0; i < ps->tx.nout; i++) map_clear(&ps->out[i]);
    free(ps->in);
    free(ps->out);
    map_clear(&ps->glob);
    tx_clear(&ps->tx);
    pthread_mutex_destroy(&ps->mu);
}

/* a PSBT of tx (copied; scriptSigs and witnesses dropped) with empty maps */
static Psbt *psbt_of_tx(const Tx *tx) {
    Psbt *ps = obj_new(sizeof(Psbt), T_PSBT, psbt_drop);
    pthread_mutex_init(&ps->mu, NULL);
    tx_copy(&ps->tx, tx);
    for (int i = 0; i < ps->tx.nin; i++) {
        TxInput *in = &ps->tx.in[i];
        in->script_sig_len = 0;
        for (int j = 0; j < in->nwit; j++) free(in->wit[j]);
        in->nwit = 0;
    }
    ps->in = calloc((size_t)ps->tx.nin + 1, sizeof(Map));
    ps->out = calloc((size_t)ps->tx.nout + 1, sizeof(Map));
    if (!ps->in || !ps->out) abort();
    return ps;
}

static Psbt *psbt_copy(Psbt *src) {
    pthread_mutex_lock(&src->mu);
    Psbt *ps = psbt_of_tx(&src->tx);
    map_unite(&ps->glob, &src->glob);
    for (int i = 0; i < ps->tx.nin; i++) map_unite(&ps->in[i], &src->in[i]);
    for (int i = 0; i < ps->tx.nout; i++) map_unite(&ps->out[i], &src->out[i]);
    pthread_mutex_unlock(&src->mu);
    return ps;
}

/* ---------------------------------------------------------------- binary format */

typedef struct { int kind; char msg[160]; } ParseErr;   /* kind: a PsbtException variant */

static int read_map(const uint8_t *p, size_t n, size_t *pos, Map *m, ParseErr *e) {
    for (;;) {
        size_t klen, vlen;
        const uint8_t *k = r_csbytes(p, n, pos, &klen);
        if (!k) { e->kind = PSBT_CONSENSUS_ENCODING; snprintf(e->msg, sizeof e->msg, "unexpected end of data at byte %zu", *pos); return 0; }
        if (klen == 0) return 1;                        /* the map's separator */
        const uint8_t *v = r_csbytes(p, n, pos, &vlen);
        if (!v) { e->kind = PSBT_CONSENSUS_ENCODING; snprintf(e->msg, sizeof e->msg, "unexpected end of data at byte %zu", *pos); return 0; }
        if (map_find(m, k, klen)) {
            e->kind = PSBT_DUPLICATE_KEY;
            size_t show = klen < 64 ? klen : 64;
            hex_encode(k, show, e->msg);
            return 0;
        }
        map_put(m, k, klen, v, vlen);
    }
}

static Psbt *psbt_parse(const uint8_t *p, size_t n, ParseErr *e) {
    size_t pos = 5;
    Map glob = {0};
    if (n < 5 || memcmp(p, "psbt\xff", 5)) { e->kind = PSBT_INVALID_MAGIC; strcpy(e->msg, "invalid magic"); return NULL; }
    if (!read_map(p, n, &pos, &glob, e)) { map_clear(&glob); return NULL; }
    Pair *utx = map_get(&glob, 0x00);
    if (!utx) { e->kind = PSBT_MUST_HAVE_UNSIGNED_TX; strcpy(e->msg, "no unsigned transaction"); map_clear(&glob); return NULL; }
    Tx tx;
    size_t used = 0;
    int parsed = tx_parse(utx->v, utx->vlen, &tx, &used);
    if (!parsed || used != utx->vlen) {
        if (parsed) tx_clear(&tx);
        e->kind = PSBT_CONSENSUS_ENCODING;
        strcpy(e->msg, "the unsigned transaction does not parse");
        map_clear(&glob);
        return NULL;
    }
    for (int i = 0; i < tx.nin; i++) {
        if (tx.in[i].script_sig_len || tx.in[i].nwit) {
            e->kind = tx.in[i].nwit ? PSBT_UNSIGNED_TX_HAS_SCRIPT_WITNESSES : PSBT_UNSIGNED_TX_HAS_SCRIPT_SIGS;
            strcpy(e->msg, tx.in[i].nwit ? "the unsigned transaction has witnesses" : "the unsigned transaction has scriptSigs");
            tx_clear(&tx);
            map_clear(&glob);
            return NULL;
        }
    }
    Psbt *ps = psbt_of_tx(&tx);
    tx_clear(&tx);
    map_del_type(&glob, 0x00);
    ps->glob = glob;
    for (int i = 0; i < ps->tx.nin; i++)
        if (!read_map(p, n, &pos, &ps->in[i], e)) { obj_release(ps); return NULL; }
    for (int i = 0; i < ps->tx.nout; i++)
        if (!read_map(p, n, &pos, &ps->out[i], e)) { obj_release(ps); return NULL; }
    if (pos != n) {
        e->kind = PSBT_CONSENSUS_ENCODING;
        snprintf(e->msg, sizeof e->msg, "%zu bytes after the last map", n - pos);
        obj_release(ps);
        return NULL;
    }
    return ps;
}

static void write_map(Buf *b, const Map *m) {
    for (int i = 0; i < m->n; i++) {
        w_varbytes(b, m->p[i].k, m->p[i].klen);
        w_varbytes(b, m->p[i].v, m->p[i].vlen);
    }
    w_u8(b, 0);
}

/* the binary PSBT; the caller holds ps->mu */
static void psbt_write(const Psbt *ps, Buf *b) {
    Buf tx = {0};
    uint8_t key = 0x00;
    w_raw(b, "psbt\xff", 5);
    tx_write(&ps->tx, &tx, 0);
    w_varbytes(b, &key, 1);
    w_varbytes(b, tx.data, tx.len);
    buf_free(&tx);
    write_map(b, &ps->glob);
    for (int i = 0; i < ps->tx.nin; i++) write_map(b, &ps->in[i]);
    for (int i = 0; i < ps->tx.nout; i++) write_map(b, &ps->out[i]);
}

/* ---------------------------------------------------------------- inputs */

typedef struct { uint64_t value; uint8_t *spk; size_t spk_len; } Utxo;  /* spk malloc'd */

/* the output input i spends, from its witness_utxo or its non_witness_utxo; the caller holds ps->mu */
static int input_utxo(const Psbt *ps, int i, Utxo *u) {
    const Pair *w = map_get(&ps->in[i], IN_WITNESS_UTXO);
    if (w && w->vlen >= 9) {
        size_t pos = 8, len;
        const uint8_t *spk = r_csbytes(w->v, w->vlen, &pos, &len);
        if (spk) {
            u->value = le_at(w->v, 8);
            u->spk = dup_bytes(spk, len);
            u->spk_len = len;
            return 1;
        }
    }
    const Pair *nw = map_get(&ps->in[i], IN_NON_WITNESS_UTXO);
    Tx prev;
    size_t used = 0;
    if (nw && tx_parse(nw->v, nw->vlen, &prev, &used)) {
        uint8_t txid[32];
        const TxInput *in = &ps->tx.in[i];
        tx_txid(&prev, txid);
        int ok = !memcmp(txid, in->prev_txid, 32) && in->prev_vout < (uint32_t)prev.nout;
        if (ok) {
            u->value = prev.out[in->prev_vout].value;
            u->spk = dup_bytes(prev.out[in->prev_vout].spk, prev.out[in->prev_vout].spk_len);
            u->spk_len = prev.out[in->prev_vout].spk_len;
        }
        tx_clear(&prev);
        return ok;
    }
    return 0;
}

static void set_witness_utxo(Psbt *ps, int i, uint64_t value, const uint8_t *spk, size_t len) {
    Buf v = {0};
    uint8_t key = IN_WITNESS_UTXO;
    w_le(&v, value, 8);
    w_varbytes(&v, spk, len);
    map_put(&ps->in[i], &key, 1, v.data, v.len);
    buf_free(&v);
}

static int input_finalized(const Psbt *ps, int i) {
    return map_get(&ps->in[i], IN_FINAL_WITNESS) || map_get(&ps->in[i], IN_FINAL_SCRIPTSIG);
}

/* final_script_witness [signature, public key] from input i's partial signature (the one keyed
 * by `pubkey` when given, else the first); clears the fields a finalized input no longer needs.
 * 1 when the input is (now) finalized. The caller holds ps->mu. */
static int finalize_input(Psbt *ps, int i, const uint8_t *pubkey, size_t pubkey_len) {
    Map *m = &ps->in[i];
    if (input_finalized(ps, i)) return 1;
    const Pair *sig = NULL;
    for (int j = 0; j < m->n && !sig; j++) {
        const Pair *e = &m->p[j];
        if (e->k[0] == IN_PARTIAL_SIG && (!pubkey || (e->klen == pubkey_len + 1 && !memcmp(e->k + 1, pubkey, pubkey_len)))) sig = e;
    }
    if (!sig) return 0;
    Buf w = {0};
    uint8_t key = IN_FINAL_WITNESS;
    w_varint(&w, 2);
    w_varbytes(&w, sig->v, sig->vlen);
    w_varbytes(&w, sig->k + 1, sig->klen - 1);
    map_put(m, &key, 1, w.data, w.len);
    buf_free(&w);
    static const uint8_t cleared[] = { IN_PARTIAL_SIG, IN_SIGHASH, IN_REDEEM_SCRIPT, IN_WITNESS_SCRIPT, IN_BIP32 };
    for (size_t j = 0; j < sizeof cleared; j++) map_del_type(m, cleared[j]);
    return 1;
}

/* the witness stack of a final_script_witness value; 0 when it does not parse */
static int parse_witness(const uint8_t *p, size_t n, int *count, const uint8_t ***items, size_t **lens) {
    size_t pos = 0;
    uint64_t k;
    if (!r_cs(p, n, &pos, &k) || k > n) return 0;
    *items = calloc(k + 1, sizeof(uint8_t *));
    *lens = calloc(k + 1, sizeof(size_t));
    if (!*items || !*lens) abort();
    for (uint64_t j = 0; j < k; j++) {
        (*items)[j] = r_csbytes(p, n, &pos, &(*lens)[j]);
        if (!(*items)[j]) { free(*items); free(*lens); return 0; }
    }
    *count = (int)k;
    return 1;
}

/* ---------------------------------------------------------------- small helpers */

static Psbt *psbt_get(uint64_t h, RustCallStatus *st) { return obj_get(h, T_PSBT, st); }

static char *hex_str(const uint8_t *p, size_t n) {
    char *s = malloc(2 * n + 1);
    if (!s) abort();
    hex_encode(p, n, s);
    return s;
}

static void w_hex(Buf *b, const uint8_t *p, size_t n) {
    char *s = hex_str(p, n);
    w_raw(b, s, 2 * n);
    free(s);
}

static void w_text(Buf *b, const char *fmt, ...) __attribute__((format(printf, 2, 3)));
static void w_text(Buf *b, const char *fmt, ...) {
    char tmp[256];
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(tmp, sizeof tmp, fmt, ap);
    va_end(ap);
    w_raw(b, tmp, n < (int)sizeof tmp ? (size_t)n : sizeof tmp - 1);
}

static void outpoint_text(const uint8_t txid[32], uint32_t vout, char out[80]) {
    char hex[65];
    hash_to_hex_rev(txid, hex);
    snprintf(out, 80, "%s:%u", hex, vout);
}

static const char *sighash_name(uint32_t t) {
    switch (t) {
    case 0x00: return "SIGHASH_DEFAULT";
    case 0x01: return "SIGHASH_ALL";
    case 0x02: return "SIGHASH_NONE";
    case 0x03: return "SIGHASH_SINGLE";
    case 0x81: return "SIGHASH_ALL|SIGHASH_ANYONECANPAY";
    case 0x82: return "SIGHASH_NONE|SIGHASH_ANYONECANPAY";
    case 0x83: return "SIGHASH_SINGLE|SIGHASH_ANYONECANPAY";
    default: return NULL;
    }
}

/* a BIP32 origin value (fingerprint, then little-endian steps) as a derivation path text "m/84'/1'/0'/0/3" */
static char *path_text(const uint8_t *v, size_t n) {
    size_t steps = (n - 4) / 4;
    char *s = malloc(2 + steps * 12);
    if (!s) abort();
    size_t at = 0;
    s[at++] = 'm';
    for (size_t i = 0; i < steps; i++) {
        uint32_t c = (uint32_t)le_at(v + 4 + 4 * i, 4);
        at += (size_t)sprintf(s + at, "/%u%s", c & 0x7fffffffu, c & 0x80000000u ? "'" : "");
    }
    s[at] = 0;
    return s;
}

/* KeySource(fingerprint: String, path: DerivationPath) from a BIP32 origin value; 0 when it is malformed */
static int w_key_source(Buf *b, const uint8_t *v, size_t n) {
    if (n < 4 || n % 4) return 0;
    RustCallStatus st = {0};
    char *path = path_text(v, n);
    uint64_t dp = uniffi_bdkffi_fn_constructor_derivationpath_new(rb_from_str(path), &st);
    free(path);
    if (st.code) { rb_free(st.error_buf); return 0; }
    char fp[9];
    hex_encode(v, 4, fp);
    w_str(b, fp);
    w_u64(b, dp);
    return 1;
}

/* ================================================================ Psbt exports */

EXPORT uint64_t uniffi_bdkffi_fn_constructor_psbt_new(RustBuffer psbt_base64, RustCallStatus *st) {
    char *text = rb_to_str(psbt_base64);
    size_t n;
    uint8_t *bytes = base64_decode(text, &n);
    free(text);
    if (!bytes) { st_err(st, PARSE_BASE64, 1, "invalid base64"); return 0; }
    ParseErr e = {0};
    Psbt *ps = psbt_parse(bytes, n, &e);
    free(bytes);
    if (!ps) { st_err(st, PARSE_PSBT_ENCODING, 1, e.msg); return 0; }
    return H(ps);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_psbt_from_unsigned_tx(uint64_t tx, RustCallStatus *st) {
    Transaction *t = obj_get(tx, T_TRANSACTION, st);
    if (!t) return 0;
    for (int i = 0; i < t->tx.nin; i++) {
        if (t->tx.in[i].nwit) { st_err(st, PSBT_UNSIGNED_TX_HAS_SCRIPT_WITNESSES, 0); return 0; }
        if (t->tx.in[i].script_sig_len) { st_err(st, PSBT_UNSIGNED_TX_HAS_SCRIPT_SIGS, 0); return 0; }
    }
    return H(psbt_of_tx(&t->tx));
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_psbt_from_file(RustBuffer path, RustCallStatus *st) {
    char *name = rb_to_str(path);
    FILE *f = fopen(name, "rb");
    if (!f) {
        char msg[512];
        snprintf(msg, sizeof msg, "cannot open %s", name);
        free(name);
        st_err(st, PSBT_IO, 1, msg);
        return 0;
    }
    free(name);
    Buf b = {0};
    uint8_t chunk[4096];
    size_t k;
    while ((k = fread(chunk, 1, sizeof chunk, f)) > 0) w_raw(&b, chunk, k);
    int bad = ferror(f);
    fclose(f);
    if (bad) { buf_free(&b); st_err(st, PSBT_IO, 1, "read error"); return 0; }
    ParseErr e = {0};
    Psbt *ps = psbt_parse(b.data ? b.data : (const uint8_t *)"", b.len, &e);
    buf_free(&b);
    if (!ps) {
        if (e.kind == PSBT_INVALID_MAGIC || e.kind == PSBT_MUST_HAVE_UNSIGNED_TX ||
            e.kind == PSBT_UNSIGNED_TX_HAS_SCRIPT_SIGS || e.kind == PSBT_UNSIGNED_TX_HAS_SCRIPT_WITNESSES) st_err(st, e.kind, 0);
        else st_err(st, e.kind, 1, e.msg);               /* DuplicateKey(key), ConsensusEncoding(message) */
        return 0;
    }
    return H(ps);
}

EXPORT void uniffi_bdkffi_fn_method_psbt_write_to_file(uint64_t h, RustBuffer path, RustCallStatus *st) {
    char *name = rb_to_str(path);
    Psbt *ps = psbt_get(h, st);
    if (!ps) { free(name); return; }
    Buf b = {0};
    pthread_mutex_lock(&ps->mu);
    psbt_write(ps, &b);
    pthread_mutex_unlock(&ps->mu);
    FILE *f = fopen(name, "wb");
    int ok = f && fwrite(b.data, 1, b.len, f) == b.len;
    if (f && fclose(f)) ok = 0;
    if (!ok) {
        char msg[512];
        snprintf(msg, sizeof msg, "cannot write %s", name);
        st_err(st, PSBT_IO, 1, msg);
    }
    free(name);
    buf_free(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_psbt_serialize(uint64_t h, RustCallStatus *st) {
    Psbt *ps = psbt_get(h, st);
    if (!ps) return (RustBuffer){0};
    Buf b = {0};
    pthread_mutex_lock(&ps->mu);
    psbt_write(ps, &b);
    pthread_mutex_unlock(&ps->mu);
    char *text = base64_encode(b.data, b.len);
    buf_free(&b);
    RustBuffer rb = rb_from_str(text);
    free(text);
    return rb;
}

/* ---------------------------------------------------------------- JSON */

static void json_txout(Buf *b, uint64_t value, const uint8_t *spk, size_t len) {
    w_text(b, "{\"value\":%llu,\"script_pubkey\":\"", (unsigned long long)value);
    w_hex(b, spk, len);
    w_raw(b, "\"}", 2);
}

/* "name":"<hex of the value>" for the pair of `type` without key data */
static void json_hex_field(Buf *b, const Map *m, uint8_t type, const char *name, int *first) {
    const Pair *e = map_get(m, type);
    if (!e) return;
    w_text(b, "%s\"%s\":\"", *first ? "" : ",", name);
    w_hex(b, e->v, e->vlen);
    w_raw(b, "\"", 1);
    *first = 0;
}

/* "name":{"<hex of key data>": <value>} for all pairs of `type`; bip32 values as origin objects */
static void json_keyed_field(Buf *b, const Map *m, uint8_t type, const char *name, int bip32, int *first) {
    if (!map_has_type(m, type)) return;
    w_text(b, "%s\"%s\":{", *first ? "" : ",", name);
    int n = 0;
    for (int i = 0; i < m->n; i++) {
        const Pair *e = &m->p[i];
        if (e->k[0] != type) continue;
        w_text(b, "%s\"", n++ ? "," : "");
        w_hex(b, e->k + 1, e->klen - 1);
        w_raw(b, "\":", 2);
        if (bip32 && e->vlen >= 4 && e->vlen % 4 == 0) {
            char *path = path_text(e->v, e->vlen);
            w_raw(b, "{\"fingerprint\":\"", 16);
            w_hex(b, e->v, 4);
            w_raw(b, "\",\"path\":\"", 10);
            w_raw(b, path, strlen(path));                /* w_text would cut a deep path short */
            w_raw(b, "\"}", 2);
            free(path);
        } else {
            w_raw(b, "\"", 1);
            w_hex(b, e->v, e->vlen);
            w_raw(b, "\"", 1);
        }
    }
    w_raw(b, "}", 1);
    *first = 0;
}

/* "unknown":{"<hex of key>":"<hex of value>"} for the pairs whose type is not in `known` */
static void json_unknown(Buf *b, const Map *m, const uint8_t *known, size_t nknown, int *first) {
    int n = 0;
    for (int i = 0; i < m->n; i++) {
        const Pair *e = &m->p[i];
        if (memchr(known, e->k[0], nknown)) continue;
        w_text(b, "%s", n++ ? "," : *first ? "\"unknown\":{\"" : ",\"unknown\":{\"");
        if (n > 1) w_raw(b, "\"", 1);
        w_hex(b, e->k, e->klen);
        w_raw(b, "\":\"", 3);
        w_hex(b, e->v, e->vlen);
        w_raw(b, "\"", 1);
    }
    if (n) { w_raw(b, "}", 1); *first = 0; }
}

static void json_input(Buf *b, const Psbt *ps, int i) {
    const Map *m = &ps->in[i];
    int first = 1;
    static const uint8_t known[] = { IN_NON_WITNESS_UTXO, IN_WITNESS_UTXO, IN_PARTIAL_SIG, IN_SIGHASH, IN_REDEEM_SCRIPT,
                                     IN_WITNESS_SCRIPT, IN_BIP32, IN_FINAL_SCRIPTSIG, IN_FINAL_WITNESS };
    w_raw(b, "{", 1);
    json_hex_field(b, m, IN_NON_WITNESS_UTXO, "non_witness_utxo", &first);
    Utxo u;
    if (map_get(m, IN_WITNESS_UTXO) && input_utxo(ps, i, &u)) {
        w_text(b, "%s\"witness_utxo\":", first ? "" : ",");
        json_txout(b, u.value, u.spk, u.spk_len);
        free(u.spk);
        first = 0;
    }
    json_keyed_field(b, m, IN_PARTIAL_SIG, "partial_sigs", 0, &first);
    const Pair *sh = map_get(m, IN_SIGHASH);
    if (sh && sh->vlen == 4) {
        w_text(b, "%s\"sighash_type\":%u", first ? "" : ",", (uint32_t)le_at(sh->v, 4));
        first = 0;
    }
    json_hex_field(b, m, IN_REDEEM_SCRIPT, "redeem_script", &first);
    json_hex_field(b, m, IN_WITNESS_SCRIPT, "witness_script", &first);
    json_keyed_field(b, m, IN_BIP32, "bip32_derivation", 1, &first);
    json_hex_field(b, m, IN_FINAL_SCRIPTSIG, "final_script_sig", &first);
    const Pair *fw = map_get(m, IN_FINAL_WITNESS);
    int count;
    const uint8_t **items;
    size_t *lens;
    if (fw && parse_witness(fw->v, fw->vlen, &count, &items, &lens)) {
        w_text(b, "%s\"final_script_witness\":[", first ? "" : ",");
        for (int j = 0; j < count; j++) {
            w_text(b, "%s\"", j ? "," : "");
            w_hex(b, items[j], lens[j]);
            w_raw(b, "\"", 1);
        }
        w_raw(b, "]", 1);
        free(items);
        free(lens);
        first = 0;
    }
    json_unknown(b, m, known, sizeof known, &first);
    w_raw(b, "}", 1);
}

static void json_output(Buf *b, const Map *m) {
    int first = 1;
    static const uint8_t known[] = { OUT_REDEEM_SCRIPT, OUT_WITNESS_SCRIPT, OUT_BIP32 };
    w_raw(b, "{", 1);
    json_hex_field(b, m, OUT_REDEEM_SCRIPT, "redeem_script", &first);
    json_hex_field(b, m, OUT_WITNESS_SCRIPT, "witness_script", &first);
    json_keyed_field(b, m, OUT_BIP32, "bip32_derivation", 1, &first);
    json_unknown(b, m, known, sizeof known, &first);
    w_raw(b, "}", 1);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_psbt_json_serialize(uint64_t h, RustCallStatus *st) {
    Psbt *ps = psbt_get(h, st);
    if (!ps) return (RustBuffer){0};
    Buf b = {0};
    uint8_t txid[32];
    char hex[65];
    pthread_mutex_lock(&ps->mu);
    const Tx *tx = &ps->tx;
    tx_txid(tx, txid);
    hash_to_hex_rev(txid, hex);
    w_text(&b, "{\"unsigned_tx\":{\"txid\":\"%s\",\"version\":%d,\"lock_time\":%u,\"input\":[", hex, tx->version, tx->locktime);
    for (int i = 0; i < tx->nin; i++) {
        char op[80];
        outpoint_text(tx->in[i].prev_txid, tx->in[i].prev_vout, op);
        w_text(&b, "%s{\"previous_output\":\"%s\",\"script_sig\":\"\",\"sequence\":%u,\"witness\":[]}",
               i ? "," : "", op, tx->in[i].sequence);
    }
    w_raw(&b, "],\"output\":[", 12);
    for (int i = 0; i < tx->nout; i++) {
        if (i) w_raw(&b, ",", 1);
        json_txout(&b, tx->out[i].value, tx->out[i].spk, tx->out[i].spk_len);
    }
    w_raw(&b, "]}", 2);
    const Pair *ver = map_get(&ps->glob, 0xFB);
    w_text(&b, ",\"version\":%u", ver && ver->vlen == 4 ? (uint32_t)le_at(ver->v, 4) : 0);
    int first = 0;
    static const uint8_t gknown[] = { 0x01, 0xFB };
    json_keyed_field(&b, &ps->glob, 0x01, "xpub", 1, &first);
    json_unknown(&b, &ps->glob, gknown, sizeof gknown, &first);
    w_raw(&b, ",\"inputs\":[", 11);
    for (int i = 0; i < tx->nin; i++) {
        if (i) w_raw(&b, ",", 1);
        json_input(&b, ps, i);
    }
    w_raw(&b, "],\"outputs\":[", 13);
    for (int i = 0; i < tx->nout; i++) {
        if (i) w_raw(&b, ",", 1);
        json_output(&b, &ps->out[i]);
    }
    w_raw(&b, "]}", 2);
    pthread_mutex_unlock(&ps->mu);
    return buf_take(&b);
}

/* ---------------------------------------------------------------- extract, fee, combine, finalize */

/* sum of the spent outputs' values; -1 when one is unknown, -2 on overflow. The caller holds ps->mu. */
static int input_total(const Psbt *ps, uint64_t *total) {
    *total = 0;
    for (int i = 0; i < ps->tx.nin; i++) {
        Utxo u;
        if (!input_utxo(ps, i, &u)) return -1;
        free(u.spk);
        if (*total + u.value < *total) return -2;
        *total += u.value;
    }
    return 0;
}

static int output_total(const Tx *tx, uint64_t *total) {
    *total = 0;
    for (int i = 0; i < tx->nout; i++) {
        if (*total + tx->out[i].value < *total) return -2;
        *total += tx->out[i].value;
    }
    return 0;
}

EXPORT uint64_t uniffi_bdkffi_fn_method_psbt_extract_tx(uint64_t h, RustCallStatus *st) {
    Psbt *ps = psbt_get(h, st);
    if (!ps) return 0;
    uint64_t in_total = 0, out_total = 0;
    Tx tx;
    pthread_mutex_lock(&ps->mu);
    int r = input_total(ps, &in_total);
    if (r == 0) r = output_total(&ps->tx, &out_total);
    if (r < 0 || out_total > in_total) {
        pthread_mutex_unlock(&ps->mu);
        st_err(st, r == -1 ? EXTRACT_MISSING_INPUT_VALUE : EXTRACT_SENDING_TOO_MUCH, 0);
        return 0;
    }
    /* the unsigned transaction with each input's final scriptSig and witness */
    tx_copy(&tx, &ps->tx);
    for (int i = 0; i < tx.nin; i++) {
        TxInput *in = &tx.in[i];
        const Pair *ss = map_get(&ps->in[i], IN_FINAL_SCRIPTSIG);
        const Pair *fw = map_get(&ps->in[i], IN_FINAL_WITNESS);
        if (ss) {
            free(in->script_sig);
            in->script_sig = dup_bytes(ss->v, ss->vlen);
            in->script_sig_len = ss->vlen;
        }
        int count;
        const uint8_t **items;
        size_t *lens;
        if (fw && parse_witness(fw->v, fw->vlen, &count, &items, &lens)) {
            free(in->wit);
            free(in->wit_len);
            in->wit = calloc((size_t)count + 1, sizeof(uint8_t *));
            in->wit_len = calloc((size_t)count + 1, sizeof(size_t));
            if (!in->wit || !in->wit_len) abort();
            for (int j = 0; j < count; j++) {
                in->wit[j] = dup_bytes(items[j], lens[j]);
                in->wit_len[j] = lens[j];
            }
            in->nwit = count;
            free(items);
            free(lens);
        }
    }
    pthread_mutex_unlock(&ps->mu);
    uint64_t rate = (in_total - out_total) / tx_vsize(&tx);
    if (rate > ABSURD_FEE_RATE_SAT_VB) {
        Buf b = {0};
        w_u32(&b, EXTRACT_ABSURD_FEE_RATE);
        w_u64(&b, rate);
        st_error(st, buf_take(&b));
        tx_clear(&tx);
        return 0;
    }
    Transaction *t = transaction_new(&tx);
    tx_clear(&tx);
    return H(t);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_psbt_fee(uint64_t h, RustCallStatus *st) {
    Psbt *ps = psbt_get(h, st);
    if (!ps) return 0;
    uint64_t in_total = 0, out_total = 0;
    pthread_mutex_lock(&ps->mu);
    int r = input_total(ps, &in_total);
    if (r == 0) r = output_total(&ps->tx, &out_total);
    pthread_mutex_unlock(&ps->mu);
    if (r == -1) { st_err(st, PSBT_MISSING_UTXO, 0); return 0; }
    if (r == -2) { st_err(st, PSBT_FEE_OVERFLOW, 0); return 0; }
    if (out_total > in_total) { st_err(st, PSBT_NEGATIVE_FEE, 0); return 0; }
    return in_total - out_total;
}

EXPORT uint64_t uniffi_bdkffi_fn_method_psbt_combine(uint64_t h, uint64_t other, RustCallStatus *st) {
    Psbt *ps = psbt_get(h, st);
    Psbt *po = ps ? psbt_get(other, st) : NULL;
    if (!po) return 0;
    Psbt *c = psbt_copy(ps);
    uint8_t a[32], b[32];
    tx_txid(&c->tx, a);
    pthread_mutex_lock(&po->mu);
    tx_txid(&po->tx, b);
    int same = !memcmp(a, b, 32) && c->tx.version == po->tx.version && c->tx.locktime == po->tx.locktime;
    if (same) {
        map_unite(&c->glob, &po->glob);
        for (int i = 0; i < c->tx.nin; i++) map_unite(&c->in[i], &po->in[i]);
        for (int i = 0; i < c->tx.nout; i++) map_unite(&c->out[i], &po->out[i]);
    }
    pthread_mutex_unlock(&po->mu);
    if (!same) {
        obj_release(c);
        st_err(st, PSBT_UNEXPECTED_UNSIGNED_TX, 0);
        return 0;
    }
    return H(c);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_psbt_finalize(uint64_t h, RustCallStatus *st) {
    Psbt *ps = psbt_get(h, st);
    if (!ps) return (RustBuffer){0};
    Psbt *c = psbt_copy(ps);
    Buf errs = {0};
    int nerr = 0;
    for (int i = 0; i < c->tx.nin; i++) {
        if (finalize_input(c, i, NULL, 0)) continue;
        w_u32(&errs, FINALIZE_INPUT_ERROR);
        w_str(&errs, map_get(&c->in[i], IN_WITNESS_UTXO) || map_get(&c->in[i], IN_NON_WITNESS_UTXO)
                         ? "no partial signature to finalize the input with" : "no partial signature and no utxo");
        w_u32(&errs, (uint32_t)i);
        nerr++;
    }
    Buf b = {0};
    w_handle(&b, c);                                    /* FinalizedPsbtResult(psbt, couldFinalize, errors) */
    w_u8(&b, nerr == 0);
    w_u8(&b, nerr > 0);
    if (nerr) {
        w_u32(&b, (uint32_t)nerr);
        w_raw(&b, errs.data, errs.len);
    }
    buf_free(&errs);
    return buf_take(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_psbt_spend_utxo(uint64_t h, uint64_t input_index, RustCallStatus *st) {
    Psbt *ps = psbt_get(h, st);
    if (!ps) return (RustBuffer){0};
    Utxo u;
    pthread_mutex_lock(&ps->mu);
    int nin = ps->tx.nin;
    int ok = input_index < (uint64_t)nin && input_utxo(ps, (int)input_index, &u);
    pthread_mutex_unlock(&ps->mu);
    if (!ok) {
        if (input_index >= (uint64_t)nin) st_internal(st, "input index %llu out of bounds (%d inputs)", (unsigned long long)input_index, nin);
        else st_internal(st, "input %llu has no utxo", (unsigned long long)input_index);
        return (RustBuffer){0};
    }
    Buf b = {0};
    json_txout(&b, u.value, u.spk, u.spk_len);
    free(u.spk);
    return buf_take(&b);
}

/* Map<Key, ByteArray> entry: Key(type: UByte, key: ByteArray), value */
static void w_unknown_entry(Buf *b, const Pair *e) {
    w_u8(b, e->k[0]);
    w_blob(b, e->k + 1, e->klen - 1);
    w_blob(b, e->v, e->vlen);
}

/* Map<ProprietaryKey, ByteArray> entry: ProprietaryKey(prefix, subtype: UByte, key); 0 when malformed */
static int w_proprietary_entry(Buf *b, const Pair *e) {
    size_t pos = 1, plen;
    uint64_t subtype;
    const uint8_t *prefix = r_csbytes(e->k, e->klen, &pos, &plen);
    if (!prefix || !r_cs(e->k, e->klen, &pos, &subtype) || subtype > 0xff) return 0;
    w_blob(b, prefix, plen);
    w_u8(b, (uint8_t)subtype);
    w_blob(b, e->k + pos, e->klen - pos);
    w_blob(b, e->v, e->vlen);
    return 1;
}

/* counted map of one key type: i32 count, then the entries `entry` writes (it may refuse one) */
typedef int (*EntryWriter)(Buf *b, const Pair *e);

static void w_typed_map(Buf *b, const Map *m, uint8_t type, EntryWriter entry) {
    Buf items = {0};
    uint32_t n = 0;
    for (int i = 0; i < m->n; i++) {
        if (m->p[i].k[0] != type) continue;
        Buf one = {0};
        if (entry(&one, &m->p[i])) { w_raw(&items, one.data, one.len); n++; }
        buf_free(&one);
    }
    w_u32(b, n);
    w_raw(b, items.data, items.len);
    buf_free(&items);
}

/* String (hex of key data) -> ByteArray */
static int e_hex_bytes(Buf *b, const Pair *e) {
    char *k = hex_str(e->k + 1, e->klen - 1);
    w_str(b, k);
    free(k);
    w_blob(b, e->v, e->vlen);
    return 1;
}

/* String (hex of key data) -> KeySource */
static int e_key_source(Buf *b, const Pair *e) {
    Buf ks = {0};
    if (!w_key_source(&ks, e->v, e->vlen)) { buf_free(&ks); return 0; }
    char *k = hex_str(e->k + 1, e->klen - 1);
    w_str(b, k);
    free(k);
    w_raw(b, ks.data, ks.len);
    buf_free(&ks);
    return 1;
}

/* TapScriptSigKey(xonlyPubkey: String, tapLeafHash: String) -> ByteArray */
static int e_tap_script_sig(Buf *b, const Pair *e) {
    if (e->klen != 65) return 0;
    char *x = hex_str(e->k + 1, 32), *l = hex_str(e->k + 33, 32);
    w_str(b, x);
    w_str(b, l);
    free(x);
    free(l);
    w_blob(b, e->v, e->vlen);
    return 1;
}

/* String (hex x-only key) -> TapKeyOrigin(tapLeafHashes: List<String>, keySource: KeySource) */
static int e_tap_key_origin(Buf *b, const Pair *e) {
    size_t pos = 0;
    uint64_t k;
    if (!r_cs(e->v, e->vlen, &pos, &k) || k > (e->vlen - pos) / 32) return 0;
    Buf ks = {0};
    if (!w_key_source(&ks, e->v + pos + 32 * k, e->vlen - pos - 32 * k)) { buf_free(&ks); return 0; }
    char *key = hex_str(e->k + 1, e->klen - 1);
    w_str(b, key);
    free(key);
    w_u32(b, (uint32_t)k);
    for (uint64_t j = 0; j < k; j++) {
        char *leaf = hex_str(e->v + pos + 32 * j, 32);
        w_str(b, leaf);
        free(leaf);
    }
    w_raw(b, ks.data, ks.len);
    buf_free(&ks);
    return 1;
}

static void w_opt_script(Buf *b, const Map *m, uint8_t type) {
    const Pair *e = map_get(m, type);
    w_u8(b, e != NULL);
    if (e) w_handle(b, script_new(e->v, e->vlen));
}

static void w_opt_hex(Buf *b, const Map *m, uint8_t type) {
    const Pair *e = map_get(m, type);
    w_u8(b, e != NULL);
    if (e) {
        char *s = hex_str(e->v, e->vlen);
        w_str(b, s);
        free(s);
    }
}

/* unknown: the pairs whose type is not in `known` */
static void w_unknown_map(Buf *b, const Map *m, const uint8_t *known, size_t nknown) {
    uint32_t n = 0;
    for (int i = 0; i < m->n; i++) n += !memchr(known, m->p[i].k[0], nknown);
    w_u32(b, n);
    for (int i = 0; i < m->n; i++)
        if (!memchr(known, m->p[i].k[0], nknown)) w_unknown_entry(b, &m->p[i]);
}

/* one Input record, in its Kotlin layout; the caller holds ps->mu */
static void w_input(Buf *b, const Psbt *ps, int i) {
    const Map *m = &ps->in[i];
    static const uint8_t known[] = { IN_NON_WITNESS_UTXO, IN_WITNESS_UTXO, IN_PARTIAL_SIG, IN_SIGHASH, IN_REDEEM_SCRIPT,
                                     IN_WITNESS_SCRIPT, IN_BIP32, IN_FINAL_SCRIPTSIG, IN_FINAL_WITNESS, IN_TAP_KEY_SIG,
                                     IN_TAP_SCRIPT_SIG, IN_TAP_INTERNAL_KEY, PROPRIETARY };
    const Pair *nw = map_get(m, IN_NON_WITNESS_UTXO);
    Tx prev;
    size_t used = 0;
    if (nw && tx_parse(nw->v, nw->vlen, &prev, &used)) {
        w_u8(b, 1);
        w_handle(b, transaction_new(&prev));
        tx_clear(&prev);
    } else w_u8(b, 0);
    const Pair *wu = map_get(m, IN_WITNESS_UTXO);
    size_t pos = 8, len;
    const uint8_t *spk = wu && wu->vlen >= 9 ? r_csbytes(wu->v, wu->vlen, &pos, &len) : NULL;
    w_u8(b, spk != NULL);
    if (spk) w_txout(b, le_at(wu->v, 8), spk, len);
    w_typed_map(b, m, IN_PARTIAL_SIG, e_hex_bytes);
    const Pair *sh = map_get(m, IN_SIGHASH);
    w_u8(b, sh != NULL);
    if (sh) {
        uint32_t t = sh->vlen == 4 ? (uint32_t)le_at(sh->v, 4) : 0xffffffffu;
        char num[16];
        snprintf(num, sizeof num, "0x%x", t);
        w_str(b, sighash_name(t) ? sighash_name(t) : num);
    }
    w_opt_script(b, m, IN_REDEEM_SCRIPT);
    w_opt_script(b, m, IN_WITNESS_SCRIPT);
    w_typed_map(b, m, IN_BIP32, e_key_source);
    w_opt_script(b, m, IN_FINAL_SCRIPTSIG);
    const Pair *fw = map_get(m, IN_FINAL_WITNESS);
    int count;
    const uint8_t **items;
    size_t *lens;
    if (fw && parse_witness(fw->v, fw->vlen, &count, &items, &lens)) {
        w_u8(b, 1);
        w_u32(b, (uint32_t)count);
        for (int j = 0; j < count; j++) w_blob(b, items[j], lens[j]);
        free(items);
        free(lens);
    } else w_u8(b, 0);
    const Pair *tks = map_get(m, IN_TAP_KEY_SIG);
    w_u8(b, tks != NULL);
    if (tks) w_blob(b, tks->v, tks->vlen);
    w_typed_map(b, m, IN_TAP_SCRIPT_SIG, e_tap_script_sig);
    w_opt_hex(b, m, IN_TAP_INTERNAL_KEY);
    w_typed_map(b, m, PROPRIETARY, w_proprietary_entry);
    w_unknown_map(b, m, known, sizeof known);
}

/* one Output record; the tap tree object is not built here (its pair is listed as unknown) */
static void w_output(Buf *b, const Map *m) {
    static const uint8_t known[] = { OUT_REDEEM_SCRIPT, OUT_WITNESS_SCRIPT, OUT_BIP32, OUT_TAP_INTERNAL_KEY,
                                     OUT_TAP_BIP32, PROPRIETARY };
    w_opt_script(b, m, OUT_REDEEM_SCRIPT);
    w_opt_script(b, m, OUT_WITNESS_SCRIPT);
    w_typed_map(b, m, OUT_BIP32, e_key_source);
    w_opt_hex(b, m, OUT_TAP_INTERNAL_KEY);
    w_u8(b, 0);                                         /* tapTree */
    w_typed_map(b, m, OUT_TAP_BIP32, e_tap_key_origin);
    w_typed_map(b, m, PROPRIETARY, w_proprietary_entry);
    w_unknown_map(b, m, known, sizeof known);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_psbt_input(uint64_t h, RustCallStatus *st) {
    Psbt *ps = psbt_get(h, st);
    if (!ps) return (RustBuffer){0};
    Buf b = {0};
    pthread_mutex_lock(&ps->mu);
    w_u32(&b, (uint32_t)ps->tx.nin);
    for (int i = 0; i < ps->tx.nin; i++) w_input(&b, ps, i);
    pthread_mutex_unlock(&ps->mu);
    return buf_take(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_psbt_output(uint64_t h, RustCallStatus *st) {
    Psbt *ps = psbt_get(h, st);
    if (!ps) return (RustBuffer){0};
    Buf b = {0};
    pthread_mutex_lock(&ps->mu);
    w_u32(&b, (uint32_t)ps->tx.nout);
    for (int i = 0; i < ps->tx.nout; i++) w_output(&b, &ps->out[i]);
    pthread_mutex_unlock(&ps->mu);
    return buf_take(&b);
}

OBJECT_EXPORTS(psbt)

/* ================================================================ wallet signing and finalizing */

/* the public-key-ish key of (keychain, index): 0x02 || sha256(public descriptor text || index) */
static void wallet_pubkey(const Wallet *w, int kc, uint32_t index, uint8_t out[33]) {
    uint8_t ix[4] = { (uint8_t)(index >> 24), (uint8_t)(index >> 16), (uint8_t)(index >> 8), (uint8_t)index };
    out[0] = 0x02;
    hash_parts(out + 1, 2, w->pub[kc], strlen(w->pub[kc]), ix, (size_t)4);
}

/* SignOptions.tryFinalize of an Optional<SignOptions>; true when absent. Frees rb. */
static int try_finalize_of(RustBuffer rb) {
    Rd r = rd_of(rb);
    int v = 1;
    if (r_u8(&r)) {
        r_u8(&r);                                       /* trustWitnessUtxo */
        if (r_u8(&r)) r_u32(&r);                        /* assumeHeight */
        r_u8(&r);                                       /* allowAllSighashes */
        int t = r_u8(&r);
        if (!r.err) v = t != 0;
    }
    rb_free(rb);
    return v;
}

/* input i's spent output when the wallet owns it: from the PSBT, else from the wallet (then also
 * filled in as witness_utxo). The caller holds ps->mu. */
static int wallet_input(Wallet *w, Psbt *ps, int i, int *kc, uint32_t *index) {
    Utxo u;
    int found;
    if (input_utxo(ps, i, &u)) {
        found = wallet_spk_index(w, u.spk, u.spk_len, kc, index);
        free(u.spk);
        return found;
    }
    uint64_t value;
    const uint8_t *spk;
    size_t len;
    const TxInput *in = &ps->tx.in[i];
    if (!wallet_prevout(w, in->prev_txid, in->prev_vout, &value, &spk, &len)) return 0;
    found = wallet_spk_index(w, spk, len, kc, index);
    if (found) set_witness_utxo(ps, i, value, spk, len);
    return found;
}

EXPORT int8_t uniffi_bdkffi_fn_method_wallet_sign(uint64_t wallet, uint64_t psbt, RustBuffer sign_options, RustCallStatus *st) {
    int try_finalize = try_finalize_of(sign_options);
    Wallet *w = obj_get(wallet, T_WALLET, st);
    Psbt *ps = w ? psbt_get(psbt, st) : NULL;
    if (!ps) return 0;
    uint8_t txid[32];
    int all = 1;
    pthread_mutex_lock(&ps->mu);
    tx_txid(&ps->tx, txid);
    for (int i = 0; i < ps->tx.nin; i++) {
        int kc;
        uint32_t index;
        if (input_finalized(ps, i)) continue;
        if (!wallet_input(w, ps, i, &kc, &index)) { all = 0; continue; }
        if (kc < 0 || kc > 1 || !w->desc[kc]) kc = 0;
        if (!descriptor_has_secret(w->desc[kc])) {
            pthread_mutex_unlock(&ps->mu);
            st_err(st, SIGNER_MISSING_KEY, 0);
            return 0;
        }
        char *priv = descriptor_private_for(w->desc[kc], kc);
        uint8_t key[34], sig[33];
        uint8_t ix[4] = { (uint8_t)(index >> 24), (uint8_t)(index >> 16), (uint8_t)(index >> 8), (uint8_t)index };
        uint8_t in_ix[4] = { (uint8_t)(i >> 24), (uint8_t)(i >> 16), (uint8_t)(i >> 8), (uint8_t)i };
        hash_parts(sig, 4, priv, strlen(priv), ix, (size_t)4, txid, (size_t)32, in_ix, (size_t)4);
        sig[32] = 0x01;                                 /* SIGHASH_ALL */
        free(priv);
        key[0] = IN_PARTIAL_SIG;
        wallet_pubkey(w, kc, index, key + 1);
        map_put(&ps->in[i], key, sizeof key, sig, sizeof sig);
        if (try_finalize) finalize_input(ps, i, key + 1, 33);
    }
    if (try_finalize)
        for (int i = 0; i < ps->tx.nin; i++) all = all && input_finalized(ps, i);
    pthread_mutex_unlock(&ps->mu);
    return (int8_t)all;
}

EXPORT int8_t uniffi_bdkffi_fn_method_wallet_finalize_psbt(uint64_t wallet, uint64_t psbt, RustBuffer sign_options,
                                                            RustCallStatus *st) {
    rb_free(sign_options);
    Wallet *w = obj_get(wallet, T_WALLET, st);
    Psbt *ps = w ? psbt_get(psbt, st) : NULL;
    if (!ps) return 0;
    int all = 1;
    pthread_mutex_lock(&ps->mu);
    for (int i = 0; i < ps->tx.nin; i++) {
        int kc;
        uint32_t index;
        uint8_t pub[33];
        if (input_finalized(ps, i)) continue;
        if (!wallet_input(w, ps, i, &kc, &index)) { all = 0; continue; }
        if (kc < 0 || kc > 1 || !w->desc[kc]) kc = 0;
        wallet_pubkey(w, kc, index, pub);
        all = finalize_input(ps, i, pub, sizeof pub) && all;
    }
    pthread_mutex_unlock(&ps->mu);
    return (int8_t)all;
}

/* ================================================================ BumpFeeTxBuilder */

typedef struct {
    Obj o;
    char *txid;                                         /* as given: display-order hex */
    uint64_t sat_per_kwu;
    uint8_t *shrink; size_t shrink_len; int has_shrink; /* allow_shrinking */
    int set_sequence; uint32_t sequence;                /* enable_rbf / enable_rbf_with_sequence */
} BumpFee;

static void bumpfee_drop(void *self) {
    BumpFee *bf = self;
    free(bf->txid);
    free(bf->shrink);
}

static BumpFee *bumpfee_copy(const BumpFee *src) {
    BumpFee *bf = obj_new(sizeof(BumpFee), T_BUMPFEETXBUILDER, bumpfee_drop);
    bf->txid = strdup(src->txid);
    if (!bf->txid) abort();
    bf->sat_per_kwu = src->sat_per_kwu;
    bf->has_shrink = src->has_shrink;
    bf->shrink = src->has_shrink ? dup_bytes(src->shrink, src->shrink_len) : NULL;
    bf->shrink_len = src->shrink_len;
    bf->set_sequence = src->set_sequence;
    bf->sequence = src->sequence;
    return bf;
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_bumpfeetxbuilder_new(RustBuffer txid, uint64_t fee_rate, RustCallStatus *st) {
    char *text = rb_to_str(txid);
    FeeRate *fr = obj_get(fee_rate, T_FEERATE, st);
    if (!fr) { free(text); return 0; }
    BumpFee *bf = obj_new(sizeof(BumpFee), T_BUMPFEETXBUILDER, bumpfee_drop);
    bf->txid = text;
    bf->sat_per_kwu = fr->sat_per_kwu;
    return H(bf);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_bumpfeetxbuilder_allow_shrinking(uint64_t h, uint64_t script_pubkey, RustCallStatus *st) {
    BumpFee *src = obj_get(h, T_BUMPFEETXBUILDER, st);
    Script *s = src ? obj_get(script_pubkey, T_SCRIPT, st) : NULL;
    if (!s) return 0;
    BumpFee *bf = bumpfee_copy(src);
    free(bf->shrink);
    bf->shrink = dup_bytes(s->b, s->len);
    bf->shrink_len = s->len;
    bf->has_shrink = 1;
    return H(bf);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_bumpfeetxbuilder_enable_rbf(uint64_t h, RustCallStatus *st) {
    BumpFee *src = obj_get(h, T_BUMPFEETXBUILDER, st);
    if (!src) return 0;
    BumpFee *bf = bumpfee_copy(src);
    bf->set_sequence = 1;
    bf->sequence = SEQUENCE_RBF;
    return H(bf);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_bumpfeetxbuilder_enable_rbf_with_sequence(uint64_t h, uint32_t nsequence, RustCallStatus *st) {
    BumpFee *src = obj_get(h, T_BUMPFEETXBUILDER, st);
    if (!src) return 0;
    BumpFee *bf = bumpfee_copy(src);
    bf->set_sequence = 1;
    bf->sequence = nsequence;
    return H(bf);
}

/* a × b, or UINT64_MAX when it overflows (a caller may ask for any fee rate) */
static uint64_t mul_sat(uint64_t a, uint64_t b) { uint64_t r; return __builtin_mul_overflow(a, b, &r) ? UINT64_MAX : r; }

static void create_err_u64s(RustCallStatus *st, int32_t variant, uint64_t a, uint64_t b) {
    Buf e = {0};
    w_u32(&e, (uint32_t)variant);
    w_u64(&e, a);
    w_u64(&e, b);
    st_error(st, buf_take(&e));
}

/* The replacement of a wallet transaction: same inputs (sequence as set), same outputs, the fee
 * raised to rate × vsize (at least the old fee + 1 sat/vB × vsize), the difference taken from the
 * change output (the wallet's internal keychain) or from the output allow_shrinking names. */
EXPORT uint64_t uniffi_bdkffi_fn_method_bumpfeetxbuilder_finish(uint64_t h, uint64_t wallet, RustCallStatus *st) {
    BumpFee *bf = obj_get(h, T_BUMPFEETXBUILDER, st);
    Wallet *w = bf ? obj_get(wallet, T_WALLET, st) : NULL;
    if (!w) return 0;
    uint8_t txid[32], disp[32];
    if (strlen(bf->txid) != 64 || !hex_decode(bf->txid, disp, 32)) { st_err(st, CREATE_UNKNOWN_UTXO, 1, bf->txid); return 0; }
    for (int i = 0; i < 32; i++) txid[i] = disp[31 - i];
    pthread_mutex_lock(&w->mu);                         /* wtx points into the wallet's transactions */
    WalletTx *wtx = wallet_find_tx(w, txid);
    if (!wtx) { pthread_mutex_unlock(&w->mu); st_err(st, CREATE_UNKNOWN_UTXO, 1, bf->txid); return 0; }
    if (wtx->confirmed) {
        char msg[160];
        snprintf(msg, sizeof msg, "transaction %s is confirmed and cannot be replaced", bf->txid);
        pthread_mutex_unlock(&w->mu);
        st_err(st, CREATE_PSBT, 1, msg);
        return 0;
    }
    const Tx *orig = &wtx->tx->tx;
    uint64_t in_total = 0, out_total = 0;
    uint64_t *in_value = calloc((size_t)orig->nin + 1, sizeof(uint64_t));
    const uint8_t **in_spk = calloc((size_t)orig->nin + 1, sizeof(uint8_t *));
    size_t *in_spk_len = calloc((size_t)orig->nin + 1, sizeof(size_t));
    if (!in_value || !in_spk || !in_spk_len) abort();
    Tx tx;
    uint64_t psbt = 0;
    memset(&tx, 0, sizeof tx);
    for (int i = 0; i < orig->nin; i++) {
        const TxInput *in = &orig->in[i];
        if (!wallet_prevout(w, in->prev_txid, in->prev_vout, &in_value[i], &in_spk[i], &in_spk_len[i])) {
            char op[80];
            outpoint_text(in->prev_txid, in->prev_vout, op);
            st_err(st, CREATE_UNKNOWN_UTXO, 1, op);
            goto done;
        }
        in_total += in_value[i];
    }
    output_total(orig, &out_total);
    uint64_t old_fee = in_total > out_total ? in_total - out_total : 0;
    uint64_t old_vsize = tx_vsize(orig);
    /* the fee rate must rise above the original's (1 sat/vB = 250 sat/kwu) */
    if (mul_sat(bf->sat_per_kwu, old_vsize) <= old_fee * 250) {
        char req[64];
        snprintf(req, sizeof req, "%llu sat/vb", (unsigned long long)(old_fee / old_vsize + 1));
        st_err(st, CREATE_FEE_RATE_TOO_LOW, 1, req);
        goto done;
    }
    /* the replacement, with witnesses the size this wallet's signing gives ([signature, key]) */
    tx_copy(&tx, orig);
    static const uint8_t placeholder[33];
    for (int i = 0; i < tx.nin; i++) {
        TxInput *in = &tx.in[i];
        for (int j = 0; j < in->nwit; j++) free(in->wit[j]);
        free(in->wit);
        free(in->wit_len);
        in->script_sig_len = 0;
        in->wit = calloc(2, sizeof(uint8_t *));
        in->wit_len = calloc(2, sizeof(size_t));
        if (!in->wit || !in->wit_len) abort();
        in->wit[0] = dup_bytes(placeholder, 33); in->wit_len[0] = 33;
        in->wit[1] = dup_bytes(placeholder, 33); in->wit_len[1] = 33;
        in->nwit = 2;
        if (bf->set_sequence) in->sequence = bf->sequence;
    }
    uint64_t vsize = tx_vsize(&tx);
    uint64_t fee = (mul_sat(bf->sat_per_kwu, vsize) - 1) / 250 + 1;
    if (fee < old_fee + vsize) fee = old_fee + vsize;
    uint64_t extra = fee - old_fee;
    int pay = -1;
    for (int i = 0; i < tx.nout && pay < 0; i++) {
        int kc;
        uint32_t index;
        const TxOutput *o = &tx.out[i];
        if (bf->has_shrink) {
            if (o->spk_len == bf->shrink_len && !memcmp(o->spk, bf->shrink, o->spk_len)) pay = i;
        } else if (wallet_spk_index(w, o->spk, o->spk_len, &kc, &index) && kc == KC_INTERNAL) pay = i;
    }
    if (pay < 0 || tx.out[pay].value < extra + DUST_LIMIT) {
        create_err_u64s(st, CREATE_INSUFFICIENT_FUNDS, extra + DUST_LIMIT, pay < 0 ? 0 : tx.out[pay].value);
        goto done;
    }
    tx.out[pay].value -= extra;
    Psbt *ps = psbt_of_tx(&tx);
    for (int i = 0; i < tx.nin; i++) set_witness_utxo(ps, i, in_value[i], in_spk[i], in_spk_len[i]);
    psbt = H(ps);
done:
    pthread_mutex_unlock(&w->mu);
    if (tx.in) tx_clear(&tx);
    free(in_value);
    free(in_spk);
    free(in_spk_len);
    return psbt;
}

OBJECT_EXPORTS(bumpfeetxbuilder)
