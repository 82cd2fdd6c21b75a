/*
 * keys.c: part of the stand-in for the native wallet library `bdk`, which is not rebuilt here
 * (see bdk.h). Mnemonics, descriptor secret and public keys, derivation paths, descriptors and
 * the BIP 44/49/84/86 templates.
 *
 * No real key derivation happens. A key is a string the stand-in composes:
 *   [ffffffff/84'/1'/0']tprv<64 hex>/0/<wildcard>
 * an optional origin (fingerprint and path), a prefix (xprv/xpub for the main network kind,
 * tprv/tpub for the test kind), 32 bytes in hex, then derivation steps and an optional wildcard
 * (`/` then `*`, or `*'` when hardened). The 32 bytes of a secret key hash from the words and
 * password; a child's from its parent's and the child number; a public key's from the secret
 * key's. A fingerprint is 8 hex digits hashed from the public bytes, so the secret and public
 * forms of a key have the same fingerprint.
 * A descriptor is its text, checked (known script functions in their places, balanced brackets,
 * keys of the network, the checksum after `#`); its public form swaps each secret key for its
 * public key.
 */
#include "bdk.h"
#include <ctype.h>
#include <stdarg.h>

#define HARDENED 0x80000000u

/* error variants, as the Kotlin error converters read them */
enum { BIP39_BAD_WORD_COUNT = 1 };
enum { BIP32_INVALID_CHILD_NUMBER = 3, BIP32_INVALID_CHILD_NUMBER_FORMAT = 4, BIP32_INVALID_DERIVATION_PATH_FORMAT = 5 };
enum { DKEY_PARSE = 1, DKEY_BIP32 = 3 };
enum { DESC_INVALID_CHECKSUM = 2, DESC_MULTIPATH = 4, DESC_KEY = 5, DESC_INVALID_CHARACTER = 7, DESC_BIP32 = 8,
       DESC_MINISCRIPT = 11 };

/* ---------------------------------------------------------------- small helpers */

typedef struct { char *s; size_t n, cap; } Str;

static void s_addn(Str *b, const char *p, size_t n) {
    if (b->n + n + 1 > b->cap) {
        b->cap = (b->n + n + 1) * 2;
        b->s = realloc(b->s, b->cap);
    }
    memcpy(b->s + b->n, p, n);
    b->n += n;
    b->s[b->n] = 0;
}

static void s_add(Str *b, const char *p) { s_addn(b, p, strlen(p)); }

typedef struct { uint32_t *v; int n, cap; } Steps;

static void steps_push(Steps *s, uint32_t v) {
    if (s->n == s->cap) {
        s->cap = s->cap ? s->cap * 2 : 8;
        s->v = realloc(s->v, s->cap * sizeof(uint32_t));
    }
    s->v[s->n++] = v;
}

static void s_add_steps(Str *b, const uint32_t *v, int n) {
    char t[16];
    for (int i = 0; i < n; i++) {
        snprintf(t, sizeof t, "/%u%s", v[i] & ~HARDENED, (v[i] & HARDENED) ? "'" : "");
        s_add(b, t);
    }
}

/* one child number at *p: decimal digits, then ' or h when hardened */
enum { STEP_OK = 0, STEP_FORMAT, STEP_RANGE };

static int parse_step(const char **p, const char *end, uint32_t *out) {
    const char *q = *p;
    uint64_t v = 0;
    if (q >= end || !isdigit((unsigned char)*q)) return STEP_FORMAT;
    while (q < end && isdigit((unsigned char)*q)) {
        v = v * 10 + (uint64_t)(*q - '0');
        if (v > 0xFFFFFFFFull) return STEP_FORMAT;
        q++;
    }
    *out = (uint32_t)v;
    if (v >= HARDENED) return STEP_RANGE;
    if (q < end && (*q == '\'' || *q == 'h' || *q == 'H')) {
        *out |= HARDENED;
        q++;
    }
    *p = q;
    return STEP_OK;
}

static int is_lower_hex(char c) { return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f'); }

/* ---------------------------------------------------------------- mnemonic */

typedef struct { Obj o; char *words; } Mnemonic;     /* the words, one space apart */

static void mnemonic_drop(void *self) { free(((Mnemonic *)self)->words); }

EXPORT uint64_t uniffi_bdkffi_fn_constructor_mnemonic_from_string(RustBuffer mnemonic, RustCallStatus *st) {
    char *text = rb_to_str(mnemonic);
    Str words = {0};
    uint64_t count = 0;
    for (char *p = text; *p;) {
        while (*p && isspace((unsigned char)*p)) p++;
        if (!*p) break;
        char *w = p;
        while (*p && !isspace((unsigned char)*p)) p++;
        if (count++) s_add(&words, " ");
        s_addn(&words, w, (size_t)(p - w));
    }
    free(text);
    if (count != 12 && count != 15 && count != 18 && count != 21 && count != 24) {
        Buf b = {0};
        w_u32(&b, BIP39_BAD_WORD_COUNT);
        w_u64(&b, count);
        st_error(st, buf_take(&b));
        free(words.s);
        return 0;
    }
    Mnemonic *m = obj_new(sizeof(Mnemonic), T_MNEMONIC, mnemonic_drop);
    m->words = words.s;
    return H(m);
}

OBJECT_EXPORTS(mnemonic)

/* ---------------------------------------------------------------- derivation path */

typedef struct { Obj o; uint32_t *steps; int n; } DerivationPath;

static void derivationpath_drop(void *self) { free(((DerivationPath *)self)->steps); }

EXPORT uint64_t uniffi_bdkffi_fn_constructor_derivationpath_new(RustBuffer path, RustCallStatus *st) {
    char *text = rb_to_str(path);
    const char *p = text, *end = text + strlen(text);
    Steps steps = {0};
    int err = 0;
    uint32_t v = 0;
    if (*p != 'm') err = BIP32_INVALID_DERIVATION_PATH_FORMAT;
    else p++;
    while (!err && p < end) {
        if (*p != '/') { err = BIP32_INVALID_DERIVATION_PATH_FORMAT; break; }
        p++;
        int r = parse_step(&p, end, &v);
        if (r == STEP_RANGE) err = BIP32_INVALID_CHILD_NUMBER;
        else if (r != STEP_OK || (p < end && *p != '/')) err = BIP32_INVALID_CHILD_NUMBER_FORMAT;
        else steps_push(&steps, v);
    }
    free(text);
    if (err) {
        Buf b = {0};
        w_u32(&b, (uint32_t)err);
        if (err == BIP32_INVALID_CHILD_NUMBER) w_u32(&b, v);
        st_error(st, buf_take(&b));
        free(steps.v);
        return 0;
    }
    DerivationPath *d = obj_new(sizeof(DerivationPath), T_DERIVATIONPATH, derivationpath_drop);
    d->steps = steps.v;
    d->n = steps.n;
    return H(d);
}

OBJECT_EXPORTS(derivationpath)

/* ---------------------------------------------------------------- keys */

typedef struct {
    Obj o;                                              /* T_SECRETKEY or T_PUBLICKEY */
    int secret;                                         /* xprv/tprv, else xpub/tpub */
    int main;                                           /* x-key (main network kind), else t-key */
    uint8_t key[32];                                    /* the secret bytes, or the public bytes */
    int has_origin;
    char fp[9];
    Steps origin;
    Steps path;                                         /* steps after the key */
    int wildcard;                                       /* 0 none, 1 unhardened, 2 hardened */
} Key;

static void key_drop(void *self) {
    Key *k = self;
    free(k->origin.v);
    free(k->path.v);
}

static Key *key_new(int secret) {
    return obj_new(sizeof(Key), secret ? T_SECRETKEY : T_PUBLICKEY, key_drop);
}

static void key_copy_steps(Steps *dst, const Steps *src) {
    for (int i = 0; i < src->n; i++) steps_push(dst, src->v[i]);
}

static Key *key_dup(const Key *k, int secret) {
    Key *c = key_new(secret);
    c->secret = k->secret;
    c->main = k->main;
    memcpy(c->key, k->key, 32);
    c->has_origin = k->has_origin;
    memcpy(c->fp, k->fp, sizeof c->fp);
    key_copy_steps(&c->origin, &k->origin);
    key_copy_steps(&c->path, &k->path);
    c->wildcard = k->wildcard;
    return c;
}

static void public_bytes(const uint8_t secret[32], uint8_t out[32]) {
    hash_parts(out, 2, "pub", (size_t)3, secret, (size_t)32);
}

static void key_fingerprint(const Key *k, char out[9]) {
    uint8_t pub[32], h[32];
    if (k->secret) public_bytes(k->key, pub);
    else memcpy(pub, k->key, 32);
    hash_parts(h, 2, "fingerprint", (size_t)11, pub, (size_t)32);
    hex_encode(h, 4, out);
}

static const char *key_prefix(int main, int secret) {
    return main ? (secret ? "xprv" : "xpub") : (secret ? "tprv" : "tpub");
}

static char *key_text(const Key *k) {
    Str b = {0};
    char hex[65];
    if (k->has_origin) {
        s_add(&b, "[");
        s_add(&b, k->fp);
        s_add_steps(&b, k->origin.v, k->origin.n);
        s_add(&b, "]");
    }
    s_add(&b, key_prefix(k->main, k->secret));
    hex_encode(k->key, 32, hex);
    s_add(&b, hex);
    s_add_steps(&b, k->path.v, k->path.n);
    if (k->wildcard) s_add(&b, k->wildcard == 2 ? "/*'" : "/*");
    return b.s;
}

/* The key along the key's own steps and then `steps`: its origin gets the fingerprint (the key's
 * own, or its origin's) and the whole path; it keeps no steps of its own. */
static Key *key_derived(const Key *k, const uint32_t *steps, int n) {
    Key *c = key_new(1);
    Steps full = {0};
    key_copy_steps(&full, &k->path);
    for (int i = 0; i < n; i++) steps_push(&full, steps[i]);
    c->secret = 1;
    c->main = k->main;
    memcpy(c->key, k->key, 32);
    for (int i = 0; i < full.n; i++) {
        uint8_t be[4] = { full.v[i] >> 24, full.v[i] >> 16, full.v[i] >> 8, full.v[i] };
        hash_parts(c->key, 3, "child", (size_t)5, c->key, (size_t)32, be, (size_t)4);
    }
    c->has_origin = 1;
    if (k->has_origin) {
        memcpy(c->fp, k->fp, sizeof c->fp);
        key_copy_steps(&c->origin, &k->origin);
    } else {
        key_fingerprint(k, c->fp);
    }
    key_copy_steps(&c->origin, &full);
    free(full.v);
    c->wildcard = k->wildcard;
    return c;
}

/* Reads a key text as key_text writes it (in a descriptor also with one `<a;b;...>` step).
 * Returns 0, or DKEY_PARSE / DKEY_BIP32 with a message in err. *key_at: offset of the prefix;
 * *npaths: the count of a multipath step (0 if none; -1 when a key has more than one). */
static int key_parse(const char *s, size_t len, Key *k, int multipath, int *npaths, size_t *key_at,
                     char *err, size_t errlen) {
    const char *p = s, *end = s + len;
    uint32_t v;
    if (p < end && *p == '[') {
        p++;
        for (int i = 0; i < 8; i++, p++) {
            if (p >= end || !isxdigit((unsigned char)*p)) {
                snprintf(err, errlen, "key origin needs an 8 hex digit fingerprint");
                return DKEY_PARSE;
            }
            k->fp[i] = (char)tolower((unsigned char)*p);
        }
        k->fp[8] = 0;
        while (p < end && *p == '/') {
            p++;
            if (parse_step(&p, end, &v) != STEP_OK) {
                snprintf(err, errlen, "invalid child number in the key origin");
                return DKEY_BIP32;
            }
            steps_push(&k->origin, v);
        }
        if (p >= end || *p != ']') {
            snprintf(err, errlen, "unclosed key origin");
            return DKEY_PARSE;
        }
        p++;
        k->has_origin = 1;
    }
    if (key_at) *key_at = (size_t)(p - s);
    if (end - p < 4 || (strncmp(p, "xprv", 4) && strncmp(p, "tprv", 4) && strncmp(p, "xpub", 4)
                        && strncmp(p, "tpub", 4))) {
        snprintf(err, errlen, "not an extended key (xprv, xpub, tprv or tpub)");
        return DKEY_PARSE;
    }
    k->main = p[0] == 'x';
    k->secret = p[1] == 'p' && p[2] == 'r';
    p += 4;
    const char *h = p;
    while (p < end && is_lower_hex(*p)) p++;
    char hex[65];
    if (p - h != 64) {
        snprintf(err, errlen, "the key must hold 64 hex digits, not %d", (int)(p - h));
        return DKEY_PARSE;
    }
    memcpy(hex, h, 64);
    hex[64] = 0;
    hex_decode(hex, k->key, 32);
    while (p < end) {
        if (*p != '/' || p + 1 >= end) {
            snprintf(err, errlen, "unexpected '%c' after the key", *p);
            return DKEY_PARSE;
        }
        p++;
        if (*p == '*') {
            p++;
            k->wildcard = 1;
            if (p < end && (*p == '\'' || *p == 'h' || *p == 'H')) {
                k->wildcard = 2;
                p++;
            }
            if (p != end) {
                snprintf(err, errlen, "the wildcard must end the key");
                return DKEY_PARSE;
            }
            break;
        }
        if (*p == '<') {
            if (!multipath) {
                snprintf(err, errlen, "a multipath step is not allowed here");
                return DKEY_PARSE;
            }
            int count = 0;
            p++;
            for (;;) {
                if (parse_step(&p, end, &v) != STEP_OK) {
                    snprintf(err, errlen, "invalid child number in a multipath step");
                    return DKEY_BIP32;
                }
                count++;
                if (p < end && *p == ';') { p++; continue; }
                if (p < end && *p == '>') { p++; break; }
                snprintf(err, errlen, "unclosed multipath step");
                return DKEY_PARSE;
            }
            if (count < 2) {
                snprintf(err, errlen, "a multipath step needs two paths or more");
                return DKEY_PARSE;
            }
            *npaths = *npaths ? -1 : count;
            continue;
        }
        if (parse_step(&p, end, &v) != STEP_OK) {
            snprintf(err, errlen, "invalid child number after the key");
            return DKEY_BIP32;
        }
        steps_push(&k->path, v);
    }
    return 0;
}

static Key *get_key(uint64_t h, RustCallStatus *st) { return obj_get(h, T_SECRETKEY, st); }

EXPORT uint64_t uniffi_bdkffi_fn_constructor_descriptorsecretkey_new(RustBuffer network_kind, uint64_t mnemonic,
                                                                    RustBuffer password, RustCallStatus *st) {
    int kind = read_enum_arg(network_kind);
    Rd r = rd_of(password);
    char *pw = r_u8(&r) ? r_str(&r) : strdup("");
    rb_free(password);
    Mnemonic *m = obj_get(mnemonic, T_MNEMONIC, st);
    if (!m) { free(pw); return 0; }
    Key *k = key_new(1);
    k->secret = 1;
    k->main = kind == KIND_MAIN;
    hash_parts(k->key, 4, "seed", (size_t)4, m->words, strlen(m->words), "", (size_t)1, pw, strlen(pw));
    free(pw);
    return H(k);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_descriptorsecretkey_from_string(RustBuffer private_key,
                                                                            RustCallStatus *st) {
    char *text = rb_to_str(private_key);
    char err[128];
    int npaths = 0;
    Key *k = key_new(1);
    int e = key_parse(text, strlen(text), k, 0, &npaths, NULL, err, sizeof err);
    if (!e && !k->secret) {
        snprintf(err, sizeof err, "a public key is no secret key");
        e = DKEY_PARSE;
    }
    free(text);
    if (e) {
        st_err(st, e, 1, err);
        obj_release(k);
        return 0;
    }
    return H(k);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_descriptorsecretkey_derive(uint64_t self, uint64_t path, RustCallStatus *st) {
    Key *k = get_key(self, st);
    DerivationPath *d = k ? obj_get(path, T_DERIVATIONPATH, st) : NULL;
    if (!d) return 0;
    if (k->wildcard) {
        st_err(st, DKEY_BIP32, 1, "a key with a wildcard cannot be derived");
        return 0;
    }
    return H(key_derived(k, d->steps, d->n));
}

EXPORT uint64_t uniffi_bdkffi_fn_method_descriptorsecretkey_extend(uint64_t self, uint64_t path, RustCallStatus *st) {
    Key *k = get_key(self, st);
    DerivationPath *d = k ? obj_get(path, T_DERIVATIONPATH, st) : NULL;
    if (!d) return 0;
    if (k->wildcard) {
        st_err(st, DKEY_BIP32, 1, "a key with a wildcard cannot be extended");
        return 0;
    }
    Key *c = key_dup(k, 1);
    for (int i = 0; i < d->n; i++) steps_push(&c->path, d->steps[i]);
    return H(c);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_descriptorsecretkey_add_wildcard(uint64_t self, RustBuffer wildcard_type,
                                                                       RustCallStatus *st) {
    int type = read_enum_arg(wildcard_type);
    Key *k = get_key(self, st);
    if (!k) return 0;
    Key *c = key_dup(k, 1);
    c->wildcard = type == 2 ? 2 : 1;
    return H(c);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_descriptorsecretkey_as_public(uint64_t self, RustCallStatus *st) {
    Key *k = get_key(self, st);
    if (!k) return 0;
    Key *c = key_dup(k, 0);
    c->secret = 0;
    public_bytes(k->key, c->key);
    return H(c);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_descriptorsecretkey_secret_bytes(uint64_t self, RustCallStatus *st) {
    Key *k = get_key(self, st);
    if (!k) return rb_alloc(0);
    return rb_from_bytes(k->key, 32);
}

static RustBuffer key_display(uint64_t self, uint32_t type, RustCallStatus *st) {
    Key *k = obj_get(self, type, st);
    if (!k) return rb_alloc(0);
    char *text = key_text(k);
    RustBuffer rb = rb_from_str(text);
    free(text);
    return rb;
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_descriptorsecretkey_uniffi_trait_display(uint64_t self, RustCallStatus *st) {
    return key_display(self, T_SECRETKEY, st);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_descriptorpublickey_uniffi_trait_display(uint64_t self, RustCallStatus *st) {
    return key_display(self, T_PUBLICKEY, st);
}

OBJECT_EXPORTS(descriptorsecretkey)
OBJECT_EXPORTS(descriptorpublickey)

/* ---------------------------------------------------------------- descriptors */

enum { CTX_TOP = 1, CTX_SH = 2, CTX_WSH = 4, CTX_TAP = 8 };
enum { F_KEY, F_SCRIPT, F_TR, F_MULTI };

static const struct { const char *name; int kind; int where; } SCRIPT_FUNCTIONS[] = {
    { "sh", F_SCRIPT, CTX_TOP },
    { "wsh", F_SCRIPT, CTX_TOP | CTX_SH },
    { "pk", F_KEY, CTX_TOP | CTX_SH | CTX_WSH | CTX_TAP },
    { "pkh", F_KEY, CTX_TOP | CTX_SH | CTX_WSH | CTX_TAP },
    { "wpkh", F_KEY, CTX_TOP | CTX_SH },
    { "combo", F_KEY, CTX_TOP },
    { "tr", F_TR, CTX_TOP },
    { "multi", F_MULTI, CTX_TOP | CTX_SH | CTX_WSH },
    { "sortedmulti", F_MULTI, CTX_TOP | CTX_SH | CTX_WSH },
    { "multi_a", F_MULTI, CTX_TAP },
    { "sortedmulti_a", F_MULTI, CTX_TAP },
};

typedef struct {
    const char *s;
    size_t n, pos;
    int network;
    char *pub;                                          /* the public form, written over a copy of s */
    int npaths;                                         /* paths of the multipath keys, 0 if none */
    int errv;
    char err[200];
} DescParser;

static int dp_fail(DescParser *d, int variant, const char *fmt, ...) {
    if (!d->errv) {
        va_list ap;
        va_start(ap, fmt);
        vsnprintf(d->err, sizeof d->err, fmt, ap);
        va_end(ap);
        d->errv = variant;
    }
    return 0;
}

static int dp_expect(DescParser *d, char c) {
    if (d->pos < d->n && d->s[d->pos] == c) {
        d->pos++;
        return 1;
    }
    return dp_fail(d, DESC_MINISCRIPT, "unbalanced brackets: '%c' expected at position %zu", c, d->pos);
}

static int dp_key(DescParser *d) {
    size_t start = d->pos, key_at = 0;
    while (d->pos < d->n && !strchr(",(){}", d->s[d->pos])) d->pos++;
    Key k;
    memset(&k, 0, sizeof k);
    int npaths = 0;
    char err[128];
    int e = key_parse(d->s + start, d->pos - start, &k, 1, &npaths, &key_at, err, sizeof err);
    int ok = 0;
    if (e) dp_fail(d, e == DKEY_BIP32 ? DESC_BIP32 : DESC_KEY, "%s", err);
    else if (k.main != (d->network == NET_BITCOIN))
        dp_fail(d, DESC_KEY, "a %s key does not belong to this network", key_prefix(k.main, k.secret));
    else if (npaths < 0 || (npaths && d->npaths && npaths != d->npaths))
        dp_fail(d, DESC_MULTIPATH, "");
    else {
        if (npaths) d->npaths = npaths;
        if (k.secret) {
            uint8_t pub[32];
            char hex[65];
            public_bytes(k.key, pub);
            hex_encode(pub, 32, hex);
            memcpy(d->pub + start + key_at, key_prefix(k.main, 0), 4);
            memcpy(d->pub + start + key_at + 4, hex, 64);
        }
        ok = 1;
    }
    free(k.origin.v);
    free(k.path.v);
    return ok;
}

static int dp_function(DescParser *d, int ctx);

static int dp_tree(DescParser *d) {
    if (d->pos < d->n && d->s[d->pos] == '{') {
        d->pos++;
        return dp_tree(d) && dp_expect(d, ',') && dp_tree(d) && dp_expect(d, '}');
    }
    return dp_function(d, CTX_TAP);
}

static int dp_function(DescParser *d, int ctx) {
    size_t start = d->pos;
    while (d->pos < d->n && (islower((unsigned char)d->s[d->pos]) || d->s[d->pos] == '_')) d->pos++;
    size_t len = d->pos - start;
    int f = -1;
    for (size_t i = 0; i < sizeof SCRIPT_FUNCTIONS / sizeof SCRIPT_FUNCTIONS[0]; i++)
        if (strlen(SCRIPT_FUNCTIONS[i].name) == len && !strncmp(SCRIPT_FUNCTIONS[i].name, d->s + start, len)) f = (int)i;
    if (f < 0 || d->pos >= d->n || d->s[d->pos] != '(')
        return dp_fail(d, DESC_MINISCRIPT, "no known script function at position %zu", start);
    if (!(SCRIPT_FUNCTIONS[f].where & ctx))
        return dp_fail(d, DESC_MINISCRIPT, "%s() is not allowed at position %zu", SCRIPT_FUNCTIONS[f].name, start);
    d->pos++;
    switch (SCRIPT_FUNCTIONS[f].kind) {
    case F_KEY:
        if (!dp_key(d)) return 0;
        break;
    case F_SCRIPT:
        if (!dp_function(d, f == 0 ? CTX_SH : CTX_WSH)) return 0;
        break;
    case F_TR:
        if (!dp_key(d)) return 0;
        if (d->pos < d->n && d->s[d->pos] == ',') {
            d->pos++;
            if (!dp_tree(d)) return 0;
        }
        break;
    case F_MULTI: {
        unsigned long threshold = 0, keys = 0;
        size_t at = d->pos;
        while (d->pos < d->n && isdigit((unsigned char)d->s[d->pos]) && threshold < 1000)
            threshold = threshold * 10 + (unsigned long)(d->s[d->pos++] - '0');
        if (d->pos == at) return dp_fail(d, DESC_MINISCRIPT, "%s() needs a threshold", SCRIPT_FUNCTIONS[f].name);
        while (d->pos < d->n && d->s[d->pos] == ',') {
            d->pos++;
            if (!dp_key(d)) return 0;
            keys++;
        }
        if (threshold < 1 || threshold > keys)
            return dp_fail(d, DESC_MINISCRIPT, "threshold %lu of %lu keys", threshold, keys);
        break;
    }
    }
    return dp_expect(d, ')');
}

static void descriptor_drop(void *self) {
    Descriptor *d = self;
    free(d->text);
    free(d->pub);
}

/* A descriptor from its text (an optional `#checksum` after it), checked for `network`. */
static Descriptor *descriptor_parse(const char *input, int network, RustCallStatus *st) {
    char *body = strdup(input);
    char *hash = strchr(body, '#');
    if (hash) *hash++ = 0;
    char chk[9], one[5] = { 0 };
    for (const char *p = body; *p; p++) {
        one[0] = *p;
        if (!descriptor_checksum(one, chk)) {
            /* the whole character, when it takes more than one UTF-8 byte */
            for (int i = 1; i < 4 && (p[i] & 0xC0) == 0x80; i++) one[i] = p[i];
            st_err(st, DESC_INVALID_CHARACTER, 1, one);
            free(body);
            return NULL;
        }
    }
    if (hash && (!descriptor_checksum(body, chk) || strcmp(hash, chk))) {
        st_err(st, DESC_INVALID_CHECKSUM, 0);
        free(body);
        return NULL;
    }
    DescParser d;
    memset(&d, 0, sizeof d);
    d.s = body;
    d.n = strlen(body);
    d.network = network;
    d.pub = strdup(body);
    if (dp_function(&d, CTX_TOP) && d.pos != d.n)
        dp_fail(&d, DESC_MINISCRIPT, "unexpected '%c' at position %zu", body[d.pos], d.pos);
    if (d.errv) {
        if (d.errv == DESC_MULTIPATH) st_err(st, d.errv, 0);
        else st_err(st, d.errv, 1, d.err);
        free(body);
        free(d.pub);
        return NULL;
    }
    Descriptor *desc = obj_new(sizeof(Descriptor), T_DESCRIPTOR, descriptor_drop);
    desc->network = network;
    desc->text = body;
    desc->pub = d.pub;
    return desc;
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_descriptor_new(RustBuffer descriptor, RustBuffer network,
                                                           RustCallStatus *st) {
    char *text = rb_to_str(descriptor);
    int net = read_enum_arg(network);
    Descriptor *d = descriptor_parse(text, net, st);
    free(text);
    return H(d);
}

static RustBuffer with_checksum(const char *text) {
    char chk[9];
    Str b = {0};
    s_add(&b, text);
    if (descriptor_checksum(text, chk)) {
        s_add(&b, "#");
        s_add(&b, chk);
    }
    RustBuffer rb = rb_from_str(b.s);
    free(b.s);
    return rb;
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_descriptor_as_string(uint64_t self, RustCallStatus *st) {
    Descriptor *d = obj_get(self, T_DESCRIPTOR, st);
    return d ? with_checksum(d->pub) : rb_alloc(0);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_descriptor_as_string_private(uint64_t self, RustCallStatus *st) {
    Descriptor *d = obj_get(self, T_DESCRIPTOR, st);
    return d ? with_checksum(d->text) : rb_alloc(0);
}

OBJECT_EXPORTS(descriptor)

/* ---------------------------------------------------------------- templates */

/* wraps the key text in the template's script function (bip44 pkh, bip49 sh(wpkh), bip84 wpkh,
 * bip86 tr) and checks the result */
static uint64_t template_descriptor(int purpose, Key *k, int network, RustCallStatus *st) {
    char *key = key_text(k);
    Str b = {0};
    s_add(&b, purpose == 44 ? "pkh(" : purpose == 49 ? "sh(wpkh(" : purpose == 84 ? "wpkh(" : "tr(");
    s_add(&b, key);
    s_add(&b, purpose == 49 ? "))" : ")");
    free(key);
    RustCallStatus check = {0};
    Descriptor *d = descriptor_parse(b.s, network, &check);
    if (!d) {
        st_internal(st, "the template gives no valid descriptor: %s", b.s);
        rb_free(check.error_buf);
    }
    free(b.s);
    return H(d);
}

/* the key derived along purpose'/coin'/0', then /keychain/ * */
static uint64_t template_secret(int purpose, uint64_t secret_key, RustBuffer keychain, RustBuffer network,
                                RustCallStatus *st) {
    int kc = read_enum_arg(keychain) - 1;
    int net = read_enum_arg(network);
    Key *k = get_key(secret_key, st);
    if (!k) return 0;
    uint32_t path[3] = { (uint32_t)purpose | HARDENED, (net == NET_BITCOIN ? 0 : 1) | HARDENED, HARDENED };
    Key *c = key_derived(k, path, 3);
    steps_push(&c->path, (uint32_t)kc);
    c->wildcard = 1;
    uint64_t h = template_descriptor(purpose, c, net, st);
    obj_release(c);
    return h;
}

/* the public key with [fingerprint/purpose'/coin'/0'] in front, then /keychain/ * */
static uint64_t template_public(int purpose, uint64_t public_key, RustBuffer fingerprint, RustBuffer keychain,
                                RustBuffer network, RustCallStatus *st) {
    char *fp = rb_to_str(fingerprint);
    int kc = read_enum_arg(keychain) - 1;
    int net = read_enum_arg(network);
    Key *k = obj_get(public_key, T_PUBLICKEY, st);
    int ok = strlen(fp) == 8;
    for (int i = 0; ok && i < 8; i++) ok = isxdigit((unsigned char)fp[i]);
    if (!k || !ok) {
        if (k) st_internal(st, "a fingerprint is 8 hex digits, not '%s'", fp);
        free(fp);
        return 0;
    }
    Key *c = key_dup(k, 0);
    c->has_origin = 1;
    for (int i = 0; i < 8; i++) c->fp[i] = (char)tolower((unsigned char)fp[i]);
    c->fp[8] = 0;
    free(fp);
    c->origin.n = 0;
    steps_push(&c->origin, (uint32_t)purpose | HARDENED);
    steps_push(&c->origin, (net == NET_BITCOIN ? 0u : 1u) | HARDENED);
    steps_push(&c->origin, HARDENED);
    c->path.n = 0;
    steps_push(&c->path, (uint32_t)kc);
    c->wildcard = 1;
    uint64_t h = template_descriptor(purpose, c, net, st);
    obj_release(c);
    return h;
}

#define TEMPLATES(n)                                                                                        \
    EXPORT uint64_t uniffi_bdkffi_fn_constructor_descriptor_new_bip##n(uint64_t secret_key, RustBuffer keychain, \
                                                                       RustBuffer network, RustCallStatus *st) { \
        return template_secret(n, secret_key, keychain, network, st); }                                     \
    EXPORT uint64_t uniffi_bdkffi_fn_constructor_descriptor_new_bip##n##_public(uint64_t public_key,          \
            RustBuffer fingerprint, RustBuffer keychain, RustBuffer network, RustCallStatus *st) {           \
        return template_public(n, public_key, fingerprint, keychain, network, st); }

TEMPLATES(44)
TEMPLATES(49)
TEMPLATES(84)
TEMPLATES(86)

/* ---------------------------------------------------------------- for wallet.c and psbt.c */

int descriptor_is_multipath(const Descriptor *d) { return strchr(d->text, '<') != NULL; }

/* the text with each <a;b;...> step replaced by its kc-th path (the last one when there are fewer) */
static char *single_path(const char *s, int kc) {
    Str b = {0};
    s_add(&b, "");
    while (*s) {
        const char *lt = strchr(s, '<');
        if (!lt) {
            s_add(&b, s);
            break;
        }
        s_addn(&b, s, (size_t)(lt - s));
        const char *gt = strchr(lt, '>'), *item = lt + 1;
        for (int i = 0; i < kc; i++) {
            const char *semi = memchr(item, ';', (size_t)(gt - item));
            if (!semi) break;
            item = semi + 1;
        }
        const char *semi = memchr(item, ';', (size_t)(gt - item));
        s_addn(&b, item, (size_t)((semi ? semi : gt) - item));
        s = gt + 1;
    }
    return b.s;
}

char *descriptor_public_for(const Descriptor *d, int kc) { return single_path(d->pub, kc); }

char *descriptor_private_for(const Descriptor *d, int kc) { return single_path(d->text, kc); }

int descriptor_has_secret(const Descriptor *d) { return strcmp(d->text, d->pub) != 0; }
