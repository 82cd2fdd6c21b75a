/*
 * Stand-in for the native wallet library `bdk` (not rebuilt here): the wallet part.
 * Wallet, persister and persistence, change sets, policies, addresses, transactions,
 * balances, locked outpoints, checkpoints and the application of updates. No wallet engine:
 * addresses come from derive_spk (core.c), transactions are kept as given (Bitcoin's
 * serialization) and every answer is computed from them and from what earlier calls did.
 *
 * What the wallet holds (the Wallet struct of bdk.h):
 *  - a transaction graph (txs): every transaction it was given, with its confirmation, its
 *    last-seen time and its eviction. The canonical ones are the confirmed ones and the
 *    unconfirmed ones that no confirmed or later-seen transaction conflicts with, that were not
 *    evicted after they were last seen and whose wallet parents are canonical;
 *  - the wallet's transactions (transactions(), balances, events) are the canonical ones that
 *    pay to one of its scripts or spend one of its outputs;
 *  - the chain (cps): checkpoints in ascending height, genesis first;
 *  - staged: a ChangeSet of what is not yet persisted.
 */
#include <stdarg.h>
#include "bdk.h"

#define LOCK(w) pthread_mutex_lock(&(w)->mu)
#define UNLOCK(w) pthread_mutex_unlock(&(w)->mu)

/* ---------------------------------------------------------------- small helpers */

static void *grow(void *p, int n, int *cap, size_t sz) {
    if (n < *cap) return p;
    *cap = *cap ? *cap * 2 : 8;
    return realloc(p, (size_t)*cap * sz);
}

#define APPEND(arr, n) ((arr) = realloc((arr), ((size_t)(n) + 1) * sizeof(*(arr))), &(arr)[(n)++])

/* an object handle read from a buffer: the reference it carries is ours */
static void *rd_obj(Rd *r, uint32_t type) {
    uint64_t h = r_u64(r);
    void *o = r->err ? NULL : obj_get(h, type, NULL);
    if (!o) r->err = 1;
    return o;
}

static int rd_hash(Rd *r, uint32_t type, uint8_t out[32]) {
    Hash32 *h = rd_obj(r, type);
    if (!h) return 0;
    memcpy(out, h->h, 32);
    obj_release(h);
    return 1;
}

/* TxOut(value: Amount, scriptPubkey: Script); *spk is malloc'd */
static int rd_txout(Rd *r, uint64_t *value, uint8_t **spk, size_t *len) {
    Amount *a = rd_obj(r, T_AMOUNT);
    if (!a) return 0;
    *value = a->sat;
    obj_release(a);
    Script *s = rd_obj(r, T_SCRIPT);
    if (!s) return 0;
    *spk = malloc(s->len ? s->len : 1);
    memcpy(*spk, s->b, s->len);
    *len = s->len;
    obj_release(s);
    return 1;
}

/* a count read from a buffer, refused when it cannot fit in what is left */
static uint32_t rd_count(Rd *r) {
    uint32_t n = r_u32(r);
    if (r->err || n > r->len - r->pos) { r->err = 1; return 0; }
    return n;
}

static void w_hash_obj(Buf *b, uint32_t type, const uint8_t h[32]) { w_handle(b, hash32_new(type, h)); }

static void w_outpoint_obj(Buf *b, const uint8_t txid[32], uint32_t vout) {
    HashableOutPoint *o = obj_new(sizeof(HashableOutPoint), T_HASHABLEOUTPOINT, NULL);
    memcpy(o->txid, txid, 32);
    o->vout = vout;
    w_handle(b, o);
}

static RustBuffer w_none(void) { Buf b = {0}; w_u8(&b, 0); return buf_take(&b); }

/* ---------------------------------------------------------------- change sets */

typedef struct { uint8_t id[32]; uint32_t index; } CsIdx;
typedef struct { uint32_t height; int has_hash; uint8_t hash[32]; } CsChain;
typedef struct { uint8_t txid[32]; uint32_t height; uint8_t hash[32]; uint64_t time; } CsAnchor;
typedef struct { uint8_t txid[32]; uint64_t t; } CsTime;
enum { SEEN_LAST, SEEN_FIRST, SEEN_EVICTED };

typedef struct ChangeSet {
    Obj o;
    Descriptor *desc[2];                                /* descriptor, change descriptor */
    int network;                                        /* 0: none */
    CsIdx *idx; int nidx;                               /* last revealed index per descriptor id */
    CsChain *chain; int nchain;                         /* no hash: the block was removed */
    Transaction **txs; int ntx;
    WalletTxOut *txouts; int ntxout;
    CsAnchor *anchors; int nanchor;
    CsTime *seen[3]; int nseen[3];                      /* last seen, first seen, last evicted */
} ChangeSet;

static void cs_drop(void *self) {
    ChangeSet *c = self;
    for (int k = 0; k < 2; k++) if (c->desc[k]) obj_release(c->desc[k]);
    for (int i = 0; i < c->ntx; i++) obj_release(c->txs[i]);
    for (int i = 0; i < c->ntxout; i++) free(c->txouts[i].spk);
    free(c->idx); free(c->chain); free(c->txs); free(c->txouts); free(c->anchors);
    for (int k = 0; k < 3; k++) free(c->seen[k]);
}

static ChangeSet *cs_new(void) { return obj_new(sizeof(ChangeSet), T_CHANGESET, cs_drop); }

static void cs_set_desc(ChangeSet *c, int kc, Descriptor *d) {
    if (d) obj_retain(d);
    if (c->desc[kc]) obj_release(c->desc[kc]);
    c->desc[kc] = d;
}

static void cs_set_idx(ChangeSet *c, const uint8_t id[32], uint32_t index) {
    for (int i = 0; i < c->nidx; i++)
        if (!memcmp(c->idx[i].id, id, 32)) { if (index > c->idx[i].index) c->idx[i].index = index; return; }
    CsIdx *e = APPEND(c->idx, c->nidx);
    memcpy(e->id, id, 32);
    e->index = index;
}

static void cs_set_chain(ChangeSet *c, uint32_t height, const uint8_t *hash) {
    CsChain *e = NULL;
    for (int i = 0; i < c->nchain && !e; i++) if (c->chain[i].height == height) e = &c->chain[i];
    if (!e) e = APPEND(c->chain, c->nchain);
    e->height = height;
    e->has_hash = hash != NULL;
    if (hash) memcpy(e->hash, hash, 32);
}

static void cs_add_tx(ChangeSet *c, Transaction *t) {
    uint8_t id[32], x[32];
    tx_txid(&t->tx, id);
    for (int i = 0; i < c->ntx; i++) { tx_txid(&c->txs[i]->tx, x); if (!memcmp(x, id, 32)) return; }
    obj_retain(t);
    *APPEND(c->txs, c->ntx) = t;
}

static void cs_set_txout(ChangeSet *c, const uint8_t txid[32], uint32_t vout, uint64_t value, const uint8_t *spk, size_t len) {
    WalletTxOut *e = NULL;
    for (int i = 0; i < c->ntxout && !e; i++)
        if (!memcmp(c->txouts[i].txid, txid, 32) && c->txouts[i].vout == vout) { e = &c->txouts[i]; free(e->spk); }
    if (!e) e = APPEND(c->txouts, c->ntxout);
    memcpy(e->txid, txid, 32);
    e->vout = vout;
    e->value = value;
    e->spk = malloc(len ? len : 1);
    memcpy(e->spk, spk, len);
    e->spk_len = len;
}

static void cs_add_anchor(ChangeSet *c, const uint8_t txid[32], uint32_t height, const uint8_t hash[32], uint64_t time) {
    for (int i = 0; i < c->nanchor; i++)
        if (!memcmp(c->anchors[i].txid, txid, 32) && !memcmp(c->anchors[i].hash, hash, 32)) return;
    CsAnchor *e = APPEND(c->anchors, c->nanchor);
    memcpy(e->txid, txid, 32);
    e->height = height;
    memcpy(e->hash, hash, 32);
    e->time = time;
}

/* first seen keeps the earliest time, last seen and last evicted the latest */
static void cs_set_time(ChangeSet *c, int which, const uint8_t txid[32], uint64_t t) {
    for (int i = 0; i < c->nseen[which]; i++) {
        CsTime *e = &c->seen[which][i];
        if (memcmp(e->txid, txid, 32)) continue;
        if (which == SEEN_FIRST ? t < e->t : t > e->t) e->t = t;
        return;
    }
    CsTime *e = APPEND(c->seen[which], c->nseen[which]);
    memcpy(e->txid, txid, 32);
    e->t = t;
}

/* dst := dst merged with src: src's descriptors and network win when set; maps and lists are united */
static void cs_merge(ChangeSet *dst, const ChangeSet *src) {
    for (int k = 0; k < 2; k++) if (src->desc[k]) cs_set_desc(dst, k, src->desc[k]);
    if (src->network) dst->network = src->network;
    for (int i = 0; i < src->nidx; i++) cs_set_idx(dst, src->idx[i].id, src->idx[i].index);
    for (int i = 0; i < src->nchain; i++)
        cs_set_chain(dst, src->chain[i].height, src->chain[i].has_hash ? src->chain[i].hash : NULL);
    for (int i = 0; i < src->ntx; i++) cs_add_tx(dst, src->txs[i]);
    for (int i = 0; i < src->ntxout; i++) {
        WalletTxOut *o = &src->txouts[i];
        cs_set_txout(dst, o->txid, o->vout, o->value, o->spk, o->spk_len);
    }
    for (int i = 0; i < src->nanchor; i++) {
        CsAnchor *a = &src->anchors[i];
        cs_add_anchor(dst, a->txid, a->height, a->hash, a->time);
    }
    for (int k = 0; k < 3; k++)
        for (int i = 0; i < src->nseen[k]; i++) cs_set_time(dst, k, src->seen[k][i].txid, src->seen[k][i].t);
}

static int cs_is_empty(const ChangeSet *c) {
    return !c->desc[0] && !c->desc[1] && !c->network && !c->nidx && !c->nchain && !c->ntx && !c->ntxout
        && !c->nanchor && !c->nseen[0] && !c->nseen[1] && !c->nseen[2];
}

/* ---- the change set's records in their Kotlin layouts */

static void w_opt_desc(Buf *b, Descriptor *d) {
    w_u8(b, d != NULL);
    if (d) { obj_retain(d); w_handle(b, d); }
}

/* IndexerChangeSet(lastRevealed: Map<DescriptorId, UInt>) */
static void cs_w_indexer(Buf *b, const ChangeSet *c) {
    w_u32(b, c->nidx);
    for (int i = 0; i < c->nidx; i++) { w_hash_obj(b, T_DESCRIPTORID, c->idx[i].id); w_u32(b, c->idx[i].index); }
}

/* LocalChainChangeSet(changes: List<ChainChange(height: UInt, hash: BlockHash?)>) */
static void cs_w_chain(Buf *b, const ChangeSet *c) {
    w_u32(b, c->nchain);
    for (int i = 0; i < c->nchain; i++) {
        w_u32(b, c->chain[i].height);
        w_u8(b, c->chain[i].has_hash);
        if (c->chain[i].has_hash) w_hash_obj(b, T_BLOCKHASH, c->chain[i].hash);
    }
}

/* TxGraphChangeSet(txs, txouts: Map<HashableOutPoint, TxOut>, anchors: List<Anchor>, lastSeen, firstSeen, lastEvicted) */
static void cs_w_graph(Buf *b, const ChangeSet *c) {
    w_u32(b, c->ntx);
    for (int i = 0; i < c->ntx; i++) { obj_retain(c->txs[i]); w_handle(b, c->txs[i]); }
    w_u32(b, c->ntxout);
    for (int i = 0; i < c->ntxout; i++) {
        WalletTxOut *o = &c->txouts[i];
        w_outpoint_obj(b, o->txid, o->vout);
        w_txout(b, o->value, o->spk, o->spk_len);
    }
    w_u32(b, c->nanchor);
    for (int i = 0; i < c->nanchor; i++) {              /* Anchor(ConfirmationBlockTime(BlockId, time), Txid) */
        w_block_id(b, c->anchors[i].height, c->anchors[i].hash);
        w_u64(b, c->anchors[i].time);
        w_hash_obj(b, T_TXID, c->anchors[i].txid);
    }
    for (int k = 0; k < 3; k++) {
        w_u32(b, c->nseen[k]);
        for (int i = 0; i < c->nseen[k]; i++) { w_hash_obj(b, T_TXID, c->seen[k][i].txid); w_u64(b, c->seen[k][i].t); }
    }
}

static int cs_r_opt_desc(Rd *r, ChangeSet *c, int kc) {
    if (!r_u8(r)) return !r->err;
    Descriptor *d = rd_obj(r, T_DESCRIPTOR);
    if (!d) return 0;
    cs_set_desc(c, kc, d);
    obj_release(d);
    return 1;
}

static int cs_r_opt_network(Rd *r, ChangeSet *c) {
    if (r_u8(r)) c->network = (int)r_u32(r);
    return !r->err && c->network >= 0 && c->network <= NET_REGTEST;
}

static int cs_r_indexer(Rd *r, ChangeSet *c) {
    uint32_t n = rd_count(r);
    for (uint32_t i = 0; i < n && !r->err; i++) {
        uint8_t id[32];
        if (!rd_hash(r, T_DESCRIPTORID, id)) return 0;
        uint32_t index = r_u32(r);
        if (!r->err) cs_set_idx(c, id, index);
    }
    return !r->err;
}

static int cs_r_chain(Rd *r, ChangeSet *c) {
    uint32_t n = rd_count(r);
    for (uint32_t i = 0; i < n && !r->err; i++) {
        uint32_t height = r_u32(r);
        uint8_t hash[32];
        int has = r_u8(r);
        if (has && !rd_hash(r, T_BLOCKHASH, hash)) return 0;
        if (!r->err) cs_set_chain(c, height, has ? hash : NULL);
    }
    return !r->err;
}

static int cs_r_graph(Rd *r, ChangeSet *c) {
    uint32_t n = rd_count(r);
    for (uint32_t i = 0; i < n; i++) {
        Transaction *t = rd_obj(r, T_TRANSACTION);
        if (!t) return 0;
        cs_add_tx(c, t);
        obj_release(t);
    }
    n = rd_count(r);
    for (uint32_t i = 0; i < n; i++) {
        HashableOutPoint *o = rd_obj(r, T_HASHABLEOUTPOINT);
        if (!o) return 0;
        uint64_t value; uint8_t *spk; size_t len;
        if (!rd_txout(r, &value, &spk, &len)) { obj_release(o); return 0; }
        cs_set_txout(c, o->txid, o->vout, value, spk, len);
        free(spk);
        obj_release(o);
    }
    n = rd_count(r);
    for (uint32_t i = 0; i < n; i++) {
        uint8_t hash[32], txid[32];
        uint32_t height = r_u32(r);
        if (!rd_hash(r, T_BLOCKHASH, hash)) return 0;
        uint64_t time = r_u64(r);
        if (!rd_hash(r, T_TXID, txid)) return 0;
        cs_add_anchor(c, txid, height, hash, time);
    }
    for (int k = 0; k < 3; k++) {
        n = rd_count(r);
        for (uint32_t i = 0; i < n; i++) {
            uint8_t txid[32];
            if (!rd_hash(r, T_TXID, txid)) return 0;
            uint64_t t = r_u64(r);
            if (!r->err) cs_set_time(c, k, txid, t);
        }
    }
    return !r->err;
}

/* a change set built by `fill` from one buffer argument; a malformed buffer is an internal error */
static uint64_t cs_from(RustBuffer rb, int (*fill)(Rd *, ChangeSet *), RustCallStatus *st) {
    ChangeSet *c = cs_new();
    Rd r = rd_of(rb);
    int ok = fill(&r, c);
    rb_free(rb);
    if (!ok) { obj_release(c); st_internal(st, "malformed change set record"); return 0; }
    return H(c);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_changeset_new(RustCallStatus *st) {
    (void)st;
    return H(cs_new());
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_changeset_from_aggregate(RustBuffer descriptor, RustBuffer change_descriptor,
        RustBuffer network, RustBuffer local_chain, RustBuffer tx_graph, RustBuffer indexer, RustCallStatus *st) {
    ChangeSet *c = cs_new();
    Rd r;
    int ok = 1;
    r = rd_of(descriptor); ok = ok && cs_r_opt_desc(&r, c, KC_EXTERNAL);
    r = rd_of(change_descriptor); ok = ok && cs_r_opt_desc(&r, c, KC_INTERNAL);
    r = rd_of(network); ok = ok && cs_r_opt_network(&r, c);
    r = rd_of(local_chain); ok = ok && cs_r_chain(&r, c);
    r = rd_of(tx_graph); ok = ok && cs_r_graph(&r, c);
    r = rd_of(indexer); ok = ok && cs_r_indexer(&r, c);
    rb_free(descriptor); rb_free(change_descriptor); rb_free(network);
    rb_free(local_chain); rb_free(tx_graph); rb_free(indexer);
    if (!ok) { obj_release(c); st_internal(st, "malformed change set record"); return 0; }
    return H(c);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_changeset_from_descriptor_and_network(RustBuffer descriptor,
        RustBuffer change_descriptor, RustBuffer network, RustCallStatus *st) {
    ChangeSet *c = cs_new();
    Rd r;
    int ok = 1;
    r = rd_of(descriptor); ok = ok && cs_r_opt_desc(&r, c, KC_EXTERNAL);
    r = rd_of(change_descriptor); ok = ok && cs_r_opt_desc(&r, c, KC_INTERNAL);
    r = rd_of(network); ok = ok && cs_r_opt_network(&r, c);
    rb_free(descriptor); rb_free(change_descriptor); rb_free(network);
    if (!ok) { obj_release(c); st_internal(st, "malformed change set record"); return 0; }
    return H(c);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_changeset_from_indexer_changeset(RustBuffer indexer, RustCallStatus *st) {
    return cs_from(indexer, cs_r_indexer, st);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_changeset_from_local_chain_changes(RustBuffer changes, RustCallStatus *st) {
    return cs_from(changes, cs_r_chain, st);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_changeset_from_tx_graph_changeset(RustBuffer graph, RustCallStatus *st) {
    return cs_from(graph, cs_r_graph, st);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_changeset_from_merge(uint64_t left, uint64_t right, RustCallStatus *st) {
    ChangeSet *l = obj_get(left, T_CHANGESET, st);
    if (!l) return 0;
    ChangeSet *rt = obj_get(right, T_CHANGESET, st);
    if (!rt) return 0;
    ChangeSet *c = cs_new();
    cs_merge(c, l);
    cs_merge(c, rt);
    return H(c);
}

static RustBuffer cs_read(uint64_t h, int what, RustCallStatus *st) {
    ChangeSet *c = obj_get(h, T_CHANGESET, st);
    if (!c) return (RustBuffer){0};
    Buf b = {0};
    switch (what) {
    case 0: w_opt_desc(&b, c->desc[KC_EXTERNAL]); break;
    case 1: w_opt_desc(&b, c->desc[KC_INTERNAL]); break;
    case 2: w_u8(&b, c->network != 0); if (c->network) w_u32(&b, c->network); break;
    case 3: cs_w_indexer(&b, c); break;
    case 4: cs_w_chain(&b, c); break;
    default: cs_w_graph(&b, c); break;
    }
    return buf_take(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_changeset_descriptor(uint64_t h, RustCallStatus *st) { return cs_read(h, 0, st); }
EXPORT RustBuffer uniffi_bdkffi_fn_method_changeset_change_descriptor(uint64_t h, RustCallStatus *st) { return cs_read(h, 1, st); }
EXPORT RustBuffer uniffi_bdkffi_fn_method_changeset_network(uint64_t h, RustCallStatus *st) { return cs_read(h, 2, st); }
EXPORT RustBuffer uniffi_bdkffi_fn_method_changeset_indexer_changeset(uint64_t h, RustCallStatus *st) { return cs_read(h, 3, st); }
EXPORT RustBuffer uniffi_bdkffi_fn_method_changeset_localchain_changeset(uint64_t h, RustCallStatus *st) { return cs_read(h, 4, st); }
EXPORT RustBuffer uniffi_bdkffi_fn_method_changeset_tx_graph_changeset(uint64_t h, RustCallStatus *st) { return cs_read(h, 5, st); }

OBJECT_EXPORTS(changeset)

/* ---------------------------------------------------------------- persistence and persister */

/* A Persistence object of this side wraps a handle of a foreign (Kotlin) Persistence. */
typedef struct { Obj o; uint64_t foreign; } PersistenceObj;
/* A persister holds a Persistence handle: odd = foreign, even = a PersistenceObj. */
typedef struct { Obj o; uint64_t persistence; } Persister;

static void persister_drop(void *self) {
    Persister *p = self;
    if (p->persistence & 1) { if (g_vt_persistence.free) g_vt_persistence.free(p->persistence); }
    else obj_release((void *)(uintptr_t)p->persistence);
}

static uint64_t foreign_of(uint64_t persistence) {
    return (persistence & 1) ? persistence : ((PersistenceObj *)(uintptr_t)persistence)->foreign;
}

/* Persistence.initialize() of the caller; returns the change set (one reference) or NULL with *cst set */
static ChangeSet *persistence_initialize(uint64_t persistence, RustCallStatus *cst) {
    if (!g_vt_persistence.initialize) { st_internal(cst, "no persistence callbacks registered"); return NULL; }
    uint64_t out = 0;
    g_vt_persistence.initialize(foreign_of(persistence), &out, cst);
    if (cst->code) return NULL;
    return obj_get(out, T_CHANGESET, cst);
}

/* Persistence.persist(changeset) of the caller; the callee gets its own reference of the change set */
static void persistence_persist(uint64_t persistence, ChangeSet *c, RustCallStatus *cst) {
    if (!g_vt_persistence.persist) { st_internal(cst, "no persistence callbacks registered"); return; }
    uint8_t unused;
    obj_retain(c);
    g_vt_persistence.persist(foreign_of(persistence), H(c), &unused, cst);
}

/* A PersistenceError from the caller (variant 1 Reason(message)) as variant 1 (Persist(message))
 * of the create/load error; an internal error passes as it is. */
static void persist_error_as(RustCallStatus *st, RustCallStatus *cst) {
    if (cst->code != 1) { st->code = cst->code; st->error_buf = cst->error_buf; return; }
    Rd r = rd_of(cst->error_buf);
    r_u32(&r);
    char *msg = r_str(&r);
    rb_free(cst->error_buf);
    st_err(st, 1, 1, msg ? msg : "");
    free(msg);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_persister_custom(uint64_t persistence, RustCallStatus *st) {
    if (!(persistence & 1)) {
        void *p = obj_get(persistence, T_PERSISTENCE, st);
        if (!p) return 0;
        obj_retain(p);
    }
    Persister *p = obj_new(sizeof(Persister), T_PERSISTER, persister_drop);
    p->persistence = persistence;
    return H(p);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_persistence_initialize(uint64_t h, RustCallStatus *st) {
    PersistenceObj *p = obj_get(h, T_PERSISTENCE, st);
    if (!p) return 0;
    ChangeSet *c = persistence_initialize(H(p), st);
    return c ? H(c) : 0;
}

EXPORT void uniffi_bdkffi_fn_method_persistence_persist(uint64_t h, uint64_t changeset, RustCallStatus *st) {
    PersistenceObj *p = obj_get(h, T_PERSISTENCE, st);
    if (!p) return;
    ChangeSet *c = obj_get(changeset, T_CHANGESET, st);
    if (!c) return;
    persistence_persist(H(p), c, st);
}

OBJECT_EXPORTS(persister)
OBJECT_EXPORTS(persistence)

/* ---------------------------------------------------------------- the wallet: keychains and scripts */

static ChangeSet *stg(Wallet *w) {
    if (!w->staged) w->staged = cs_new();
    return w->staged;
}

/* the keychain of a KeychainKind argument; a single-descriptor wallet answers both with its one */
static int kc_arg(Wallet *w, RustBuffer rb) {
    int v = read_enum_arg(rb) - 1;
    return (w->nkc == 1 || v != KC_INTERNAL) ? KC_EXTERNAL : KC_INTERNAL;
}

static void desc_id(Wallet *w, int kc, uint8_t id[32]) { sha256(w->pub[kc], strlen(w->pub[kc]), id); }

static void reveal_to(Wallet *w, int kc, uint32_t index) {
    if ((int64_t)index <= w->last_revealed[kc]) return;
    w->last_revealed[kc] = index;
    uint8_t id[32];
    desc_id(w, kc, id);
    cs_set_idx(stg(w), id, index);
}

int wallet_spk_index(Wallet *w, const uint8_t *spk, size_t len, int *kc, uint32_t *index) {
    if (len != 22) return 0;
    int found = 0;
    LOCK(w);
    for (int k = 0; k < w->nkc && !found; k++) {
        uint64_t end = (uint64_t)(w->last_revealed[k] + 1) + w->lookahead;
        for (uint64_t i = 0; i < end && !found; i++) {
            uint8_t s[22];
            derive_spk(w->pub[k], k, (uint32_t)i, s);
            if (!memcmp(s, spk, 22)) { found = 1; if (kc) *kc = k; if (index) *index = (uint32_t)i; }
        }
    }
    UNLOCK(w);
    return found;
}

static void w_address_info(Buf *b, Wallet *w, int kc, uint32_t index) {
    uint8_t spk[22];
    derive_spk(w->pub[kc], kc, index, spk);
    w_u32(b, index);
    w_handle(b, address_new(w->network, spk, sizeof spk));
    w_u32(b, kc + 1);
}

/* ---------------------------------------------------------------- the wallet: transactions */

WalletTx *wallet_find_tx(Wallet *w, const uint8_t txid[32]) {
    WalletTx *t = NULL;
    LOCK(w);
    for (int i = 0; i < w->ntx && !t; i++) if (!memcmp(w->txs[i].txid, txid, 32)) t = &w->txs[i];
    UNLOCK(w);
    return t;
}

static int tx_index(Wallet *w, const uint8_t txid[32]) {
    for (int i = 0; i < w->ntx; i++) if (!memcmp(w->txs[i].txid, txid, 32)) return i;
    return -1;
}

int wallet_prevout(Wallet *w, const uint8_t txid[32], uint32_t vout, uint64_t *value, const uint8_t **spk, size_t *spk_len) {
    int found = 0;
    LOCK(w);
    int i = tx_index(w, txid);
    if (i >= 0 && vout < (uint32_t)w->txs[i].tx->tx.nout) {
        TxOutput *o = &w->txs[i].tx->tx.out[vout];
        *value = o->value; *spk = o->spk; *spk_len = o->spk_len;
        found = 1;
    }
    for (int k = 0; k < w->ntxout && !found; k++)
        if (!memcmp(w->txouts[k].txid, txid, 32) && w->txouts[k].vout == vout) {
            *value = w->txouts[k].value; *spk = w->txouts[k].spk; *spk_len = w->txouts[k].spk_len;
            found = 1;
        }
    UNLOCK(w);
    return found;
}

static int owned_out(Wallet *w, const TxOutput *o, int *kc, uint32_t *index) {
    return wallet_spk_index(w, o->spk, o->spk_len, kc, index);
}

/* the value of an input's spent output when that output is the wallet's */
static int owned_prevout(Wallet *w, const TxInput *in, uint64_t *value) {
    const uint8_t *spk; size_t len; uint64_t v;
    if (!wallet_prevout(w, in->prev_txid, in->prev_vout, &v, &spk, &len)) return 0;
    if (!wallet_spk_index(w, spk, len, NULL, NULL)) return 0;
    if (value) *value = v;
    return 1;
}

static int tx_relevant(Wallet *w, const Tx *tx) {
    for (int i = 0; i < tx->nout; i++) if (owned_out(w, &tx->out[i], NULL, NULL)) return 1;
    for (int i = 0; i < tx->nin; i++) if (owned_prevout(w, &tx->in[i], NULL)) return 1;
    return 0;
}

/* the input of `a` that spends an output that `b` spends too, or -1 */
static int shared_input(const Tx *a, const Tx *b) {
    for (int i = 0; i < a->nin; i++)
        for (int j = 0; j < b->nin; j++)
            if (a->in[i].prev_vout == b->in[j].prev_vout && !memcmp(a->in[i].prev_txid, b->in[j].prev_txid, 32)) return i;
    return -1;
}

static int tx_evicted(const WalletTx *t) { return !t->confirmed && t->evicted && t->evicted_at >= t->last_seen; }

/* canonical: memo 0 unknown, 1 yes, 2 no, 3 being decided */
static int canonical_at(Wallet *w, int i, uint8_t *memo) {
    if (memo[i] == 1 || memo[i] == 3) return 1;
    if (memo[i] == 2) return 0;
    WalletTx *t = &w->txs[i];
    int yes = 1;
    memo[i] = 3;
    if (!t->confirmed) {
        if (tx_evicted(t)) yes = 0;
        for (int j = 0; j < w->ntx && yes; j++) {
            WalletTx *o = &w->txs[j];
            if (j == i || tx_evicted(o) || shared_input(&t->tx->tx, &o->tx->tx) < 0) continue;
            if (o->confirmed || o->last_seen > t->last_seen
                || (o->last_seen == t->last_seen && memcmp(o->txid, t->txid, 32) > 0)) yes = 0;
        }
        for (int k = 0; k < t->tx->tx.nin && yes; k++) {
            int p = tx_index(w, t->tx->tx.in[k].prev_txid);
            if (p >= 0 && !canonical_at(w, p, memo)) yes = 0;
        }
    }
    memo[i] = yes ? 1 : 2;
    return yes;
}

/* for each transaction: canonical and the wallet's (malloc'd) */
static uint8_t *wallet_canon(Wallet *w) {
    uint8_t *memo = calloc(w->ntx + 1, 1), *c = calloc(w->ntx + 1, 1);
    for (int i = 0; i < w->ntx; i++) c[i] = canonical_at(w, i, memo) && tx_relevant(w, &w->txs[i].tx->tx);
    free(memo);
    return c;
}

/* adds a transaction (or finds it); returns its index. Its outputs reveal the indexes they pay to. */
static int add_tx(Wallet *w, Transaction *t) {
    uint8_t id[32];
    tx_txid(&t->tx, id);
    int i = tx_index(w, id);
    if (i >= 0) return i;
    w->txs = grow(w->txs, w->ntx, &w->captx, sizeof(WalletTx));
    WalletTx *wt = &w->txs[w->ntx];
    memset(wt, 0, sizeof *wt);
    memcpy(wt->txid, id, 32);
    obj_retain(t);
    wt->tx = t;
    cs_add_tx(stg(w), t);
    for (int k = 0; k < t->tx.nout; k++) {
        int kc; uint32_t index;
        if (owned_out(w, &t->tx.out[k], &kc, &index)) reveal_to(w, kc, index);
    }
    return w->ntx++;
}

static void tx_seen(Wallet *w, int i, uint64_t at) {
    WalletTx *t = &w->txs[i];
    if (!t->last_seen) cs_set_time(stg(w), SEEN_FIRST, t->txid, at);
    if (at > t->last_seen) t->last_seen = at;
    cs_set_time(stg(w), SEEN_LAST, t->txid, at);
}

static void tx_evict(Wallet *w, int i, uint64_t at) {
    WalletTx *t = &w->txs[i];
    if (!t->evicted || at > t->evicted_at) t->evicted_at = at;
    t->evicted = 1;
    cs_set_time(stg(w), SEEN_EVICTED, t->txid, at);
}

static void tx_confirm(Wallet *w, int i, uint32_t height, const uint8_t hash[32], uint64_t time) {
    WalletTx *t = &w->txs[i];
    t->confirmed = 1;
    t->height = height;
    memcpy(t->block_hash, hash, 32);
    t->conf_time = time;
    cs_add_anchor(stg(w), t->txid, height, hash, time);
}

static int cp_find(Wallet *w, uint32_t height) {
    for (int i = 0; i < w->ncp; i++) if (w->cps[i].height == height) return i;
    return -1;
}

static void cp_insert(Wallet *w, uint32_t height, const uint8_t hash[32]) {
    int i = cp_find(w, height);
    if (i < 0) {
        w->cps = grow(w->cps, w->ncp, &w->capcp, sizeof(Checkpoint));
        for (i = w->ncp; i > 0 && w->cps[i - 1].height > height; i--) w->cps[i] = w->cps[i - 1];
        w->ncp++;
    }
    w->cps[i].height = height;
    memcpy(w->cps[i].hash, hash, 32);
    cs_set_chain(stg(w), height, hash);
}

/* removes the block at cps[i]; the transactions confirmed in it are unconfirmed again */
static void cp_remove(Wallet *w, int i) {
    for (int k = 0; k < w->ntx; k++)
        if (w->txs[k].confirmed && !memcmp(w->txs[k].block_hash, w->cps[i].hash, 32)) w->txs[k].confirmed = 0;
    cs_set_chain(stg(w), w->cps[i].height, NULL);
    memmove(&w->cps[i], &w->cps[i + 1], (size_t)(w->ncp - i - 1) * sizeof(Checkpoint));
    w->ncp--;
}

/* ---- outputs of the wallet */

typedef struct { int tx; uint32_t vout; int kc; uint32_t index; int spent; } WOut;

/* the wallet's outputs in its canonical transactions, with whether a canonical transaction spends them */
static WOut *wallet_outputs(Wallet *w, const uint8_t *canon, int *n) {
    WOut *outs = NULL;
    int cap = 0;
    *n = 0;
    for (int i = 0; i < w->ntx; i++) {
        if (!canon[i]) continue;
        Tx *tx = &w->txs[i].tx->tx;
        for (int v = 0; v < tx->nout; v++) {
            int kc; uint32_t index;
            if (!owned_out(w, &tx->out[v], &kc, &index)) continue;
            outs = grow(outs, *n, &cap, sizeof(WOut));
            outs[(*n)++] = (WOut){ i, (uint32_t)v, kc, index, 0 };
        }
    }
    for (int k = 0; k < *n; k++)
        for (int i = 0; i < w->ntx && !outs[k].spent; i++) {
            if (!canon[i]) continue;
            Tx *tx = &w->txs[i].tx->tx;
            for (int j = 0; j < tx->nin; j++)
                if (tx->in[j].prev_vout == outs[k].vout && !memcmp(tx->in[j].prev_txid, w->txs[outs[k].tx].txid, 32))
                    outs[k].spent = 1;
        }
    return outs;
}

/* ChainPosition: 1 Confirmed(height, timestamp), 2 Unconfirmed(timestamp) */
static void w_chain_position(Buf *b, const WalletTx *t) {
    if (t->confirmed) { w_u32(b, 1); w_u32(b, t->height); w_u64(b, t->conf_time); }
    else { w_u32(b, 2); w_u64(b, t->last_seen); }
}

/* LocalOutput(outpoint, txout, keychain, isSpent, derivationIndex, chainPosition) */
static void w_local_output(Buf *b, Wallet *w, const WOut *o) {
    WalletTx *t = &w->txs[o->tx];
    TxOutput *out = &t->tx->tx.out[o->vout];
    w_outpoint(b, t->txid, o->vout);
    w_txout(b, out->value, out->spk, out->spk_len);
    w_u32(b, o->kc + 1);
    w_u8(b, o->spent);
    w_u32(b, o->index);
    w_chain_position(b, t);
}

/* an address index is used when marked so or when a canonical transaction pays to it */
static int index_paid(Wallet *w, const uint8_t *canon, int kc, uint32_t index) {
    uint8_t spk[22];
    derive_spk(w->pub[kc], kc, index, spk);
    for (int i = 0; i < w->ntx; i++) {
        if (!canon[i]) continue;
        Tx *tx = &w->txs[i].tx->tx;
        for (int v = 0; v < tx->nout; v++)
            if (tx->out[v].spk_len == 22 && !memcmp(tx->out[v].spk, spk, 22)) return 1;
    }
    return 0;
}

static int index_marked(Wallet *w, int kc, uint32_t index) { return index < w->used_cap[kc] && w->used[kc][index]; }

static void index_mark(Wallet *w, int kc, uint32_t index, int v) {
    if (index >= w->used_cap[kc]) {
        uint32_t cap = index + 32;
        w->used[kc] = realloc(w->used[kc], cap);
        memset(w->used[kc] + w->used_cap[kc], 0, cap - w->used_cap[kc]);
        w->used_cap[kc] = cap;
    }
    w->used[kc][index] = (uint8_t)v;
}

/* ---------------------------------------------------------------- creating and loading */

static void wallet_drop(void *self) {
    Wallet *w = self;
    for (int k = 0; k < 2; k++) { if (w->desc[k]) obj_release(w->desc[k]); free(w->pub[k]); free(w->used[k]); }
    for (int i = 0; i < w->ntx; i++) obj_release(w->txs[i].tx);
    for (int i = 0; i < w->ntxout; i++) free(w->txouts[i].spk);
    free(w->txs); free(w->txouts); free(w->locked); free(w->cps);
    if (w->staged) obj_release(w->staged);
    pthread_mutex_destroy(&w->mu);
}

static Wallet *wallet_alloc(Descriptor **d, int nkc, int network, uint32_t lookahead) {
    Wallet *w = obj_new(sizeof(Wallet), T_WALLET, wallet_drop);
    pthread_mutexattr_t a;
    pthread_mutexattr_init(&a);
    pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);   /* callbacks into Kotlin may call back in */
    pthread_mutex_init(&w->mu, &a);
    pthread_mutexattr_destroy(&a);
    w->network = network;
    w->nkc = nkc;
    w->lookahead = lookahead;
    w->last_revealed[0] = w->last_revealed[1] = -1;
    for (int k = 0; k < nkc; k++) {
        obj_retain(d[k]);
        w->desc[k] = d[k];
        w->pub[k] = descriptor_public_for(d[k], k);
    }
    return w;
}

/* create: d[0], d[1] (the same multipath descriptor twice for a two-path wallet) */
static uint64_t wallet_create(Descriptor **d, int nkc, int two_path, int network, uint64_t persister,
        uint32_t lookahead, RustCallStatus *st) {
    enum { CREATE_PERSIST = 1, CREATE_DATA_ALREADY_EXISTS, CREATE_DESCRIPTOR };
    Persister *p = obj_get(persister, T_PERSISTER, st);
    if (!p) return 0;
    RustCallStatus cst = {0};
    ChangeSet *held = persistence_initialize(p->persistence, &cst);
    if (!held) { persist_error_as(st, &cst); return 0; }
    int exists = held->desc[KC_EXTERNAL] != NULL;
    obj_release(held);
    if (exists) { st_err(st, CREATE_DATA_ALREADY_EXISTS, 0); return 0; }
    for (int k = 0; k < nkc; k++)
        if (descriptor_is_multipath(d[k]) != two_path) {
            st_err(st, CREATE_DESCRIPTOR, 1, two_path ? "the descriptor is not a two-path descriptor (no <a;b> step)"
                                                      : "a two-path descriptor makes a wallet only through createFromTwoPathDescriptor");
            return 0;
        } else if (network_is_main(d[k]->network) != network_is_main(network)) {
            st_err(st, CREATE_DESCRIPTOR, 1, "the descriptor's keys are for another network");
            return 0;
        }
    Wallet *w = wallet_alloc(d, nkc, network, lookahead);
    if (nkc == 2 && !strcmp(w->pub[0], w->pub[1])) {
        obj_release(w);
        st_err(st, CREATE_DESCRIPTOR, 1, "the external and internal descriptors are the same");
        return 0;
    }
    ChangeSet *c = stg(w);
    for (int k = 0; k < nkc; k++) cs_set_desc(c, k, d[k]);
    c->network = network;
    uint8_t g[32];
    genesis_hash(network, g);
    cp_insert(w, 0, g);
    return H(w);
}

static Descriptor *desc_arg(uint64_t h, RustCallStatus *st) { return obj_get(h, T_DESCRIPTOR, st); }

EXPORT uint64_t uniffi_bdkffi_fn_constructor_wallet_new(uint64_t descriptor, uint64_t change_descriptor, RustBuffer network,
        uint64_t persister, uint32_t lookahead, RustCallStatus *st) {
    int net = read_enum_arg(network);
    Descriptor *d[2] = { desc_arg(descriptor, st), NULL };
    if (!d[0] || !(d[1] = desc_arg(change_descriptor, st))) return 0;
    return wallet_create(d, 2, 0, net, persister, lookahead, st);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_wallet_create_single(uint64_t descriptor, RustBuffer network,
        uint64_t persister, uint32_t lookahead, RustCallStatus *st) {
    int net = read_enum_arg(network);
    Descriptor *d[2] = { desc_arg(descriptor, st), NULL };
    if (!d[0]) return 0;
    return wallet_create(d, 1, 0, net, persister, lookahead, st);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_wallet_create_from_two_path_descriptor(uint64_t descriptor, RustBuffer network,
        uint64_t persister, uint32_t lookahead, RustCallStatus *st) {
    int net = read_enum_arg(network);
    Descriptor *d = desc_arg(descriptor, st);
    if (!d) return 0;
    Descriptor *two[2] = { d, d };
    return wallet_create(two, 2, 1, net, persister, lookahead, st);
}

/* rebuilds the wallet's state from a persisted change set */
static void wallet_restore(Wallet *w, const ChangeSet *c) {
    for (int i = 0; i < c->nchain; i++)
        if (c->chain[i].has_hash) cp_insert(w, c->chain[i].height, c->chain[i].hash);
    for (int i = 0; i < c->nchain; i++)
        if (!c->chain[i].has_hash) { int k = cp_find(w, c->chain[i].height); if (k >= 0) cp_remove(w, k); }
    if (cp_find(w, 0) < 0) { uint8_t g[32]; genesis_hash(w->network, g); cp_insert(w, 0, g); }
    for (int k = 0; k < w->nkc; k++) {
        uint8_t id[32];
        desc_id(w, k, id);
        for (int i = 0; i < c->nidx; i++) if (!memcmp(c->idx[i].id, id, 32)) reveal_to(w, k, c->idx[i].index);
    }
    for (int i = 0; i < c->ntxout; i++) {
        WalletTxOut *o = &c->txouts[i];
        w->txouts = grow(w->txouts, w->ntxout, &w->captxout, sizeof(WalletTxOut));
        w->txouts[w->ntxout] = *o;
        w->txouts[w->ntxout].spk = malloc(o->spk_len ? o->spk_len : 1);
        memcpy(w->txouts[w->ntxout++].spk, o->spk, o->spk_len);
    }
    for (int i = 0; i < c->ntx; i++) add_tx(w, c->txs[i]);
    for (int i = 0; i < c->nanchor; i++) {
        const CsAnchor *a = &c->anchors[i];
        int t = tx_index(w, a->txid), k = cp_find(w, a->height);
        if (t >= 0 && k >= 0 && !memcmp(w->cps[k].hash, a->hash, 32)) tx_confirm(w, t, a->height, a->hash, a->time);
    }
    for (int i = 0; i < c->nseen[SEEN_LAST]; i++) {
        int t = tx_index(w, c->seen[SEEN_LAST][i].txid);
        if (t >= 0) tx_seen(w, t, c->seen[SEEN_LAST][i].t);
    }
    for (int i = 0; i < c->nseen[SEEN_EVICTED]; i++) {
        int t = tx_index(w, c->seen[SEEN_EVICTED][i].txid);
        if (t >= 0) tx_evict(w, t, c->seen[SEEN_EVICTED][i].t);
    }
    obj_release(w->staged);                             /* all of it is persisted already */
    w->staged = NULL;
}

static uint64_t wallet_load(Descriptor **d, int nkc, uint64_t persister, uint32_t lookahead, RustCallStatus *st) {
    enum { LOAD_PERSIST = 1, LOAD_INVALID_CHANGE_SET, LOAD_COULD_NOT_LOAD };
    Persister *p = obj_get(persister, T_PERSISTER, st);
    if (!p) return 0;
    RustCallStatus cst = {0};
    ChangeSet *c = persistence_initialize(p->persistence, &cst);
    if (!c) { persist_error_as(st, &cst); return 0; }
    const char *bad = NULL;
    if (!c->desc[KC_EXTERNAL]) { obj_release(c); st_err(st, LOAD_COULD_NOT_LOAD, 0); return 0; }
    if (!c->network) bad = "the change set holds no network";
    else if (nkc == 1 && c->desc[KC_INTERNAL]) bad = "the persisted wallet has a change descriptor";
    else if (nkc == 2 && !c->desc[KC_INTERNAL]) bad = "the persisted wallet has no change descriptor";
    for (int k = 0; k < nkc && !bad; k++) {
        char *given = descriptor_public_for(d[k], k), *held = descriptor_public_for(c->desc[k], k);
        if (strcmp(given, held))
            bad = k ? "the change descriptor differs from the persisted one" : "the descriptor differs from the persisted one";
        free(given); free(held);
    }
    if (bad) { obj_release(c); st_err(st, LOAD_INVALID_CHANGE_SET, 1, bad); return 0; }
    Wallet *w = wallet_alloc(d, nkc, c->network, lookahead);
    wallet_restore(w, c);
    obj_release(c);
    return H(w);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_wallet_load(uint64_t descriptor, uint64_t change_descriptor, uint64_t persister,
        uint32_t lookahead, RustCallStatus *st) {
    Descriptor *d[2] = { desc_arg(descriptor, st), NULL };
    if (!d[0] || !(d[1] = desc_arg(change_descriptor, st))) return 0;
    return wallet_load(d, 2, persister, lookahead, st);
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_wallet_load_single(uint64_t descriptor, uint64_t persister, uint32_t lookahead,
        RustCallStatus *st) {
    Descriptor *d[2] = { desc_arg(descriptor, st), NULL };
    if (!d[0]) return 0;
    return wallet_load(d, 1, persister, lookahead, st);
}

OBJECT_EXPORTS(wallet)

/* ---------------------------------------------------------------- persisting */

EXPORT int8_t uniffi_bdkffi_fn_method_wallet_persist(uint64_t h, uint64_t persister, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return 0;
    Persister *p = obj_get(persister, T_PERSISTER, st);
    if (!p) return 0;
    LOCK(w);
    ChangeSet *c = w->staged;
    int8_t done = 0;
    if (c && !cs_is_empty(c)) {
        persistence_persist(p->persistence, c, st);    /* a PersistenceError passes on as it is */
        if (!st->code) { obj_release(c); w->staged = NULL; done = 1; }
    }
    UNLOCK(w);
    return done;
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_staged(uint64_t h, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    LOCK(w);
    RustBuffer out;
    if (!w->staged || cs_is_empty(w->staged)) out = w_none();
    else {
        ChangeSet *copy = cs_new();
        cs_merge(copy, w->staged);
        Buf b = {0};
        w_u8(&b, 1);
        w_handle(&b, copy);
        out = buf_take(&b);
    }
    UNLOCK(w);
    return out;
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_take_staged(uint64_t h, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    LOCK(w);
    RustBuffer out;
    if (!w->staged || cs_is_empty(w->staged)) out = w_none();
    else {
        Buf b = {0};
        w_u8(&b, 1);
        w_handle(&b, w->staged);                        /* the wallet's reference goes to the caller */
        w->staged = NULL;
        out = buf_take(&b);
    }
    UNLOCK(w);
    return out;
}

/* ---------------------------------------------------------------- facts */

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_network(uint64_t h, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    return w ? enum_result(w->network) : (RustBuffer){0};
}

static RustBuffer descriptor_text(uint64_t h, RustBuffer keychain, int with_text, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(keychain); return (RustBuffer){0}; }
    int kc = kc_arg(w, keychain);
    char sum[9];
    if (!descriptor_checksum(w->pub[kc], sum)) { st_internal(st, "the descriptor has a character outside the checksum set"); return (RustBuffer){0}; }
    if (!with_text) return rb_from_str(sum);
    size_t n = strlen(w->pub[kc]);
    char *s = malloc(n + 10);
    memcpy(s, w->pub[kc], n);
    s[n] = '#';
    memcpy(s + n + 1, sum, 9);
    RustBuffer out = rb_from_str(s);
    free(s);
    return out;
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_public_descriptor(uint64_t h, RustBuffer keychain, RustCallStatus *st) {
    return descriptor_text(h, keychain, 1, st);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_descriptor_checksum(uint64_t h, RustBuffer keychain, RustCallStatus *st) {
    return descriptor_text(h, keychain, 0, st);
}

/* A policy: the spending conditions of a keychain; the bindings call no method of it. */
typedef struct { Obj o; } Policy;

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_policies(uint64_t h, RustBuffer keychain, RustCallStatus *st) {
    rb_free(keychain);                                  /* a policy of either keychain holds nothing */
    if (!obj_get(h, T_WALLET, st)) return (RustBuffer){0};
    Policy *p = obj_new(sizeof(Policy), T_POLICY, NULL);
    Buf b = {0};
    w_u8(&b, 1);
    w_handle(&b, p);
    return buf_take(&b);
}

OBJECT_EXPORTS(policy)

/* ---------------------------------------------------------------- addresses */

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_reveal_next_address(uint64_t h, RustBuffer keychain, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(keychain); return (RustBuffer){0}; }
    LOCK(w);
    int kc = kc_arg(w, keychain);
    uint32_t index = (uint32_t)(w->last_revealed[kc] + 1);
    reveal_to(w, kc, index);
    Buf b = {0};
    w_address_info(&b, w, kc, index);
    UNLOCK(w);
    return buf_take(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_peek_address(uint64_t h, RustBuffer keychain, uint32_t index, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(keychain); return (RustBuffer){0}; }
    Buf b = {0};
    w_address_info(&b, w, kc_arg(w, keychain), index);
    return buf_take(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_next_unused_address(uint64_t h, RustBuffer keychain, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(keychain); return (RustBuffer){0}; }
    LOCK(w);
    int kc = kc_arg(w, keychain);
    uint8_t *canon = wallet_canon(w);
    int64_t index = 0;
    while (index <= w->last_revealed[kc] && (index_marked(w, kc, (uint32_t)index) || index_paid(w, canon, kc, (uint32_t)index)))
        index++;
    free(canon);
    reveal_to(w, kc, (uint32_t)index);                  /* all revealed ones are used: the next one */
    Buf b = {0};
    w_address_info(&b, w, kc, (uint32_t)index);
    UNLOCK(w);
    return buf_take(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_reveal_addresses_to(uint64_t h, RustBuffer keychain, uint32_t index,
        RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(keychain); return (RustBuffer){0}; }
    LOCK(w);
    int kc = kc_arg(w, keychain);
    int64_t from = w->last_revealed[kc] + 1;
    Buf b = {0};
    w_u32(&b, (int64_t)index >= from ? (uint32_t)(index - from + 1) : 0);
    for (int64_t i = from; i <= (int64_t)index; i++) w_address_info(&b, w, kc, (uint32_t)i);
    reveal_to(w, kc, index);
    UNLOCK(w);
    return buf_take(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_list_unused_addresses(uint64_t h, RustBuffer keychain, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(keychain); return (RustBuffer){0}; }
    LOCK(w);
    int kc = kc_arg(w, keychain);
    uint8_t *canon = wallet_canon(w);
    Buf items = {0}, b = {0};
    uint32_t n = 0;
    for (int64_t i = 0; i <= w->last_revealed[kc]; i++)
        if (!index_marked(w, kc, (uint32_t)i) && !index_paid(w, canon, kc, (uint32_t)i)) {
            w_address_info(&items, w, kc, (uint32_t)i);
            n++;
        }
    free(canon);
    UNLOCK(w);
    w_u32(&b, n);
    w_raw(&b, items.data, items.len);
    buf_free(&items);
    return buf_take(&b);
}

/* marks a revealed, unused index used; true when it was unused */
EXPORT int8_t uniffi_bdkffi_fn_method_wallet_mark_used(uint64_t h, RustBuffer keychain, uint32_t index, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(keychain); return 0; }
    LOCK(w);
    int kc = kc_arg(w, keychain);
    uint8_t *canon = wallet_canon(w);
    int8_t done = (int64_t)index <= w->last_revealed[kc] && !index_marked(w, kc, index) && !index_paid(w, canon, kc, index);
    if (done) index_mark(w, kc, index, 1);
    free(canon);
    UNLOCK(w);
    return done;
}

/* undoes mark_used; true when the index is unused again (an index that a transaction pays to stays used) */
EXPORT int8_t uniffi_bdkffi_fn_method_wallet_unmark_used(uint64_t h, RustBuffer keychain, uint32_t index, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(keychain); return 0; }
    LOCK(w);
    int kc = kc_arg(w, keychain);
    uint8_t *canon = wallet_canon(w);
    int8_t done = index_marked(w, kc, index) && !index_paid(w, canon, kc, index);
    if (done) index_mark(w, kc, index, 0);
    free(canon);
    UNLOCK(w);
    return done;
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_derivation_index(uint64_t h, RustBuffer keychain, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(keychain); return (RustBuffer){0}; }
    int kc = kc_arg(w, keychain);
    if (w->last_revealed[kc] < 0) return w_none();
    Buf b = {0};
    w_u8(&b, 1);
    w_u32(&b, (uint32_t)w->last_revealed[kc]);
    return buf_take(&b);
}

EXPORT uint32_t uniffi_bdkffi_fn_method_wallet_next_derivation_index(uint64_t h, RustBuffer keychain, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(keychain); return 0; }
    return (uint32_t)(w->last_revealed[kc_arg(w, keychain)] + 1);
}

/* ---------------------------------------------------------------- ownership */

EXPORT int8_t uniffi_bdkffi_fn_method_wallet_is_mine(uint64_t h, uint64_t script, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    Script *s = w ? obj_get(script, T_SCRIPT, st) : NULL;
    return s ? (int8_t)wallet_spk_index(w, s->b, s->len, NULL, NULL) : 0;
}

/* Optional KeychainAndIndex(keychain, index) */
EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_derivation_of_spk(uint64_t h, uint64_t script, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    Script *s = w ? obj_get(script, T_SCRIPT, st) : NULL;
    if (!s) return (RustBuffer){0};
    int kc; uint32_t index;
    if (!wallet_spk_index(w, s->b, s->len, &kc, &index)) return w_none();
    Buf b = {0};
    w_u8(&b, 1);
    w_u32(&b, kc + 1);
    w_u32(&b, index);
    return buf_take(&b);
}

/* ---------------------------------------------------------------- events */

/* what a transaction was before a change: canonical (and the wallet's), where it was confirmed */
typedef struct { uint8_t canon, confirmed; uint32_t height; uint8_t hash[32]; uint64_t time; } Snap;
typedef struct { Snap *s; int n; Checkpoint tip; } Before;

static Snap *snapshot(Wallet *w) {
    uint8_t *canon = wallet_canon(w);
    Snap *s = calloc(w->ntx + 1, sizeof(Snap));
    for (int i = 0; i < w->ntx; i++) {
        WalletTx *t = &w->txs[i];
        s[i] = (Snap){ canon[i], (uint8_t)t->confirmed, t->height, {0}, t->conf_time };
        memcpy(s[i].hash, t->block_hash, 32);
    }
    free(canon);
    return s;
}

static Before events_begin(Wallet *w) { return (Before){ snapshot(w), w->ntx, w->cps[w->ncp - 1] }; }

/* ConfirmationBlockTime(blockId, confirmationTime) */
static void w_block_time(Buf *b, const Snap *s) { w_block_id(b, s->height, s->hash); w_u64(b, s->time); }

static void w_txid_and_tx(Buf *b, Wallet *w, int i) {
    w_hash_obj(b, T_TXID, w->txs[i].txid);
    obj_retain(w->txs[i].tx);
    w_handle(b, w->txs[i].tx);
}

/* List<WalletEvent> of what changed since `a`: 1 ChainTipChanged, 2 TxConfirmed, 3 TxUnconfirmed,
 * 4 TxReplaced (a transaction that left for others that spend what it spends: its conflicts are
 * (its input, the txid of the other)), 5 TxDropped (left without a replacement, e.g. evicted) */
static RustBuffer events_end(Wallet *w, Before *a) {
    Snap *s = snapshot(w);
    Buf e = {0}, b = {0};
    uint32_t n = 0;
    Checkpoint tip = w->cps[w->ncp - 1];
    if (tip.height != a->tip.height || memcmp(tip.hash, a->tip.hash, 32)) {
        w_u32(&e, 1);
        w_block_id(&e, a->tip.height, a->tip.hash);
        w_block_id(&e, tip.height, tip.hash);
        n++;
    }
    for (int i = 0; i < w->ntx; i++) {
        if (!s[i].canon) continue;
        const Snap *old = i < a->n && a->s[i].canon ? &a->s[i] : NULL;
        int was_confirmed = old && old->confirmed;
        if (s[i].confirmed) {
            if (was_confirmed && old->height == s[i].height && !memcmp(old->hash, s[i].hash, 32)) continue;
            w_u32(&e, 2);
            w_txid_and_tx(&e, w, i);
            w_block_time(&e, &s[i]);
            w_u8(&e, was_confirmed);
            if (was_confirmed) w_block_time(&e, old);
            n++;
        } else if (!old || was_confirmed) {
            w_u32(&e, 3);
            w_txid_and_tx(&e, w, i);
            w_u8(&e, was_confirmed);
            if (was_confirmed) w_block_time(&e, old);
            n++;
        }
    }
    for (int j = 0; j < a->n; j++) {
        if (!a->s[j].canon || s[j].canon) continue;
        Buf c = {0};
        uint32_t nc = 0;
        for (int i = 0; i < w->ntx && !tx_evicted(&w->txs[j]); i++) {
            int vin = i == j || tx_evicted(&w->txs[i]) ? -1 : shared_input(&w->txs[j].tx->tx, &w->txs[i].tx->tx);
            if (vin < 0) continue;
            w_u32(&c, (uint32_t)vin);
            w_hash_obj(&c, T_TXID, w->txs[i].txid);
            nc++;
        }
        w_u32(&e, nc ? 4 : 5);
        w_txid_and_tx(&e, w, j);
        if (nc) { w_u32(&e, nc); w_raw(&e, c.data, c.len); }
        buf_free(&c);
        n++;
    }
    w_u32(&b, n);
    w_raw(&b, e.data, e.len);
    buf_free(&e);
    free(s);
    free(a->s);
    return buf_take(&b);
}

/* ---------------------------------------------------------------- applying transactions and updates */

/* List<UnconfirmedTx(tx: Transaction, lastSeen: ULong)> */
static int apply_unconfirmed(Wallet *w, RustBuffer rb, RustCallStatus *st) {
    Rd r = rd_of(rb);
    uint32_t n = rd_count(&r);
    for (uint32_t k = 0; k < n && !r.err; k++) {
        Transaction *t = rd_obj(&r, T_TRANSACTION);
        if (!t) break;
        uint64_t at = r_u64(&r);
        if (!r.err) tx_seen(w, add_tx(w, t), at);
        obj_release(t);
    }
    rb_free(rb);
    if (r.err) st_internal(st, "malformed list of unconfirmed transactions");
    return !r.err;
}

/* List<EvictedTx(txid: Txid, evictedAt: ULong)> */
static int apply_evicted(Wallet *w, RustBuffer rb, RustCallStatus *st) {
    Rd r = rd_of(rb);
    uint32_t n = rd_count(&r);
    for (uint32_t k = 0; k < n && !r.err; k++) {
        uint8_t txid[32];
        if (!rd_hash(&r, T_TXID, txid)) break;
        uint64_t at = r_u64(&r);
        int i = tx_index(w, txid);
        if (!r.err && i >= 0) tx_evict(w, i, at);
    }
    rb_free(rb);
    if (r.err) st_internal(st, "malformed list of evicted transactions");
    return !r.err;
}

/* CannotConnect.Include(height) when the update's base is not a block of the wallet's chain */
static int apply_update(Wallet *w, Update *u, RustCallStatus *st) {
    int base = cp_find(w, u->base.height);
    if (base < 0 || memcmp(w->cps[base].hash, u->base.hash, 32)) {
        Buf b = {0};
        w_u32(&b, 1);
        w_u32(&b, u->base.height);
        st_error(st, buf_take(&b));
        return 0;
    }
    /* blocks of the wallet above the base that the update does not hold are replaced by it */
    for (int k = w->ncp - 1; k >= 0 && w->cps[k].height > u->base.height; k--) {
        int keep = 0;
        for (int j = 0; j < u->nblocks && !keep; j++)
            keep = u->blocks[j].height == w->cps[k].height && !memcmp(u->blocks[j].hash, w->cps[k].hash, 32);
        if (!keep) cp_remove(w, k);
    }
    for (int j = 0; j < u->nblocks; j++) cp_insert(w, u->blocks[j].height, u->blocks[j].hash);
    for (int kc = 0; kc < w->nkc; kc++)
        if (u->last_used[kc] >= 0) reveal_to(w, kc, (uint32_t)u->last_used[kc]);
    for (int k = 0; k < u->ntx; k++) {
        int i = add_tx(w, u->txs[k]);
        int bi = u->tx_block ? u->tx_block[k] : -1;
        if (bi >= 0 && bi < u->nblocks) tx_confirm(w, i, u->blocks[bi].height, u->blocks[bi].hash, u->blocks[bi].time);
        else tx_seen(w, i, u->seen_at);
    }
    return 1;
}

EXPORT void uniffi_bdkffi_fn_method_wallet_apply_unconfirmed_txs(uint64_t h, RustBuffer txs, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(txs); return; }
    LOCK(w);
    apply_unconfirmed(w, txs, st);
    UNLOCK(w);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_apply_unconfirmed_txs_events(uint64_t h, RustBuffer txs, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(txs); return (RustBuffer){0}; }
    LOCK(w);
    Before a = events_begin(w);
    apply_unconfirmed(w, txs, st);
    RustBuffer out = events_end(w, &a);
    UNLOCK(w);
    return out;
}

EXPORT void uniffi_bdkffi_fn_method_wallet_apply_evicted_txs(uint64_t h, RustBuffer txs, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(txs); return; }
    LOCK(w);
    apply_evicted(w, txs, st);
    UNLOCK(w);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_apply_evicted_txs_events(uint64_t h, RustBuffer txs, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) { rb_free(txs); return (RustBuffer){0}; }
    LOCK(w);
    Before a = events_begin(w);
    apply_evicted(w, txs, st);
    RustBuffer out = events_end(w, &a);
    UNLOCK(w);
    return out;
}

EXPORT void uniffi_bdkffi_fn_method_wallet_apply_update(uint64_t h, uint64_t update, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    Update *u = w ? obj_get(update, T_UPDATE, st) : NULL;
    if (!u) return;
    LOCK(w);
    apply_update(w, u, st);
    UNLOCK(w);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_apply_update_events(uint64_t h, uint64_t update, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    Update *u = w ? obj_get(update, T_UPDATE, st) : NULL;
    if (!u) return (RustBuffer){0};
    LOCK(w);
    Before a = events_begin(w);
    RustBuffer out = {0};
    if (apply_update(w, u, st)) out = events_end(w, &a);
    else free(a.s);
    UNLOCK(w);
    return out;
}

/* a transaction that will not be broadcast: if the wallet holds it unconfirmed, evicted as of when it was
 * last seen; the addresses it pays are unused again */
EXPORT void uniffi_bdkffi_fn_method_wallet_cancel_tx(uint64_t h, uint64_t tx, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    Transaction *t = w ? obj_get(tx, T_TRANSACTION, st) : NULL;
    if (!t) return;
    uint8_t txid[32];
    tx_txid(&t->tx, txid);
    LOCK(w);
    int i = tx_index(w, txid);
    if (i >= 0 && !w->txs[i].confirmed) tx_evict(w, i, w->txs[i].last_seen);
    for (int k = 0; k < t->tx.nout; k++) {
        int kc; uint32_t index;
        if (owned_out(w, &t->tx.out[k], &kc, &index) && index_marked(w, kc, index)) index_mark(w, kc, index, 0);
    }
    UNLOCK(w);
}

/* ---------------------------------------------------------------- transactions of the wallet */

/* CanonicalTx(transaction, chainPosition) */
static void w_canonical_tx(Buf *b, const WalletTx *t) {
    obj_retain(t->tx);
    w_handle(b, t->tx);
    w_chain_position(b, t);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_transactions(uint64_t h, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    LOCK(w);
    uint8_t *canon = wallet_canon(w);
    Buf items = {0}, b = {0};
    uint32_t n = 0;
    for (int i = 0; i < w->ntx; i++) if (canon[i]) { w_canonical_tx(&items, &w->txs[i]); n++; }
    free(canon);
    UNLOCK(w);
    w_u32(&b, n);
    w_raw(&b, items.data, items.len);
    buf_free(&items);
    return buf_take(&b);
}

/* the index of the wallet's canonical transaction with this txid, or -1 */
static int canonical_tx(Wallet *w, uint64_t txid, RustCallStatus *st) {
    Hash32 *id = obj_get(txid, T_TXID, st);
    if (!id) return -1;
    int i = tx_index(w, id->h);
    if (i < 0) return -1;
    uint8_t *canon = wallet_canon(w);
    int yes = canon[i];
    free(canon);
    return yes ? i : -1;
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_get_tx(uint64_t h, uint64_t txid, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    LOCK(w);
    int i = canonical_tx(w, txid, st);
    Buf b = {0};
    w_u8(&b, i >= 0);
    if (i >= 0) w_canonical_tx(&b, &w->txs[i]);
    UNLOCK(w);
    return buf_take(&b);
}

/* the fee of a transaction from the outputs it spends; the error (st != NULL) names the unknown ones */
static int tx_fee(Wallet *w, const Tx *tx, uint64_t *fee, RustCallStatus *st) {
    uint64_t in = 0, out = 0;
    Buf missing = {0};
    uint32_t nmissing = 0;
    for (int i = 0; i < tx->nin; i++) {
        uint64_t v; const uint8_t *spk; size_t len;
        if (wallet_prevout(w, tx->in[i].prev_txid, tx->in[i].prev_vout, &v, &spk, &len)) in += v;
        else { w_outpoint(&missing, tx->in[i].prev_txid, tx->in[i].prev_vout); nmissing++; }
    }
    for (int i = 0; i < tx->nout; i++) out += tx->out[i].value;
    if (nmissing) {
        if (st) {
            Buf b = {0};
            w_u32(&b, 1);                               /* MissingTxOut(outPoints) */
            w_u32(&b, nmissing);
            w_raw(&b, missing.data, missing.len);
            st_error(st, buf_take(&b));
        }
        buf_free(&missing);
        return 0;
    }
    if (out > in) {
        if (st) {
            char amount[32];
            snprintf(amount, sizeof amount, "-%llu sat", (unsigned long long)(out - in));
            st_err(st, 2, 1, amount);                   /* NegativeFee(amount) */
        }
        return 0;
    }
    *fee = in - out;
    return 1;
}

static void sent_received(Wallet *w, const Tx *tx, uint64_t *sent, uint64_t *received) {
    *sent = *received = 0;
    for (int i = 0; i < tx->nin; i++) { uint64_t v; if (owned_prevout(w, &tx->in[i], &v)) *sent += v; }
    for (int i = 0; i < tx->nout; i++) if (owned_out(w, &tx->out[i], NULL, NULL)) *received += tx->out[i].value;
}

/* Optional TxDetails(txid, sent, received, fee?, feeRate? (sat/vB), balanceDelta, chainPosition, tx) */
EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_tx_details(uint64_t h, uint64_t txid, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    LOCK(w);
    int i = canonical_tx(w, txid, st);
    Buf b = {0};
    w_u8(&b, i >= 0);
    if (i >= 0) {
        WalletTx *t = &w->txs[i];
        uint64_t sent, received, fee;
        sent_received(w, &t->tx->tx, &sent, &received);
        int has_fee = tx_fee(w, &t->tx->tx, &fee, NULL);
        w_hash_obj(&b, T_TXID, t->txid);
        w_handle(&b, amount_new(sent));
        w_handle(&b, amount_new(received));
        w_u8(&b, has_fee);
        if (has_fee) w_handle(&b, amount_new(fee));
        w_u8(&b, has_fee);
        if (has_fee) w_f32(&b, (float)fee / (float)tx_vsize(&t->tx->tx));
        w_u64(&b, (uint64_t)((int64_t)received - (int64_t)sent));
        w_chain_position(&b, t);
        obj_retain(t->tx);
        w_handle(&b, t->tx);
    }
    UNLOCK(w);
    return buf_take(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_sent_and_received(uint64_t h, uint64_t tx, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    Transaction *t = w ? obj_get(tx, T_TRANSACTION, st) : NULL;
    if (!t) return (RustBuffer){0};
    uint64_t sent, received;
    LOCK(w);
    sent_received(w, &t->tx, &sent, &received);
    UNLOCK(w);
    Buf b = {0};
    w_handle(&b, amount_new(sent));
    w_handle(&b, amount_new(received));
    return buf_take(&b);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_wallet_calculate_fee(uint64_t h, uint64_t tx, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    Transaction *t = w ? obj_get(tx, T_TRANSACTION, st) : NULL;
    if (!t) return 0;
    uint64_t fee;
    LOCK(w);
    int ok = tx_fee(w, &t->tx, &fee, st);
    UNLOCK(w);
    return ok ? H(amount_new(fee)) : 0;
}

/* fee / vsize, as sat per 1000 weight units */
EXPORT uint64_t uniffi_bdkffi_fn_method_wallet_calculate_fee_rate(uint64_t h, uint64_t tx, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    Transaction *t = w ? obj_get(tx, T_TRANSACTION, st) : NULL;
    if (!t) return 0;
    uint64_t fee;
    LOCK(w);
    int ok = tx_fee(w, &t->tx, &fee, st);
    UNLOCK(w);
    return ok ? H(feerate_new(fee * 250 / tx_vsize(&t->tx))) : 0;
}

/* ---------------------------------------------------------------- outputs and balance */

static int tx_trusted(Wallet *w, const Tx *tx) {
    if (!tx->nin) return 0;
    for (int i = 0; i < tx->nin; i++) if (!owned_prevout(w, &tx->in[i], NULL)) return 0;
    return 1;
}

/* Balance(immature, trustedPending, untrustedPending, confirmed, trustedSpendable, total) */
EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_balance(uint64_t h, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    LOCK(w);
    uint8_t *canon = wallet_canon(w);
    int n;
    WOut *outs = wallet_outputs(w, canon, &n);
    uint64_t immature = 0, confirmed = 0, trusted = 0, untrusted = 0;
    static const uint8_t null_txid[32];
    for (int k = 0; k < n; k++) {
        if (outs[k].spent) continue;
        WalletTx *t = &w->txs[outs[k].tx];
        Tx *tx = &t->tx->tx;
        uint64_t v = tx->out[outs[k].vout].value;
        /* a coinbase output matures at 100 confirmations */
        if (tx->nin == 1 && tx->in[0].prev_vout == 0xFFFFFFFFu && !memcmp(tx->in[0].prev_txid, null_txid, 32)
            && (!t->confirmed || w->cps[w->ncp - 1].height - t->height + 1 < 100)) immature += v;
        else if (t->confirmed) confirmed += v;
        else if (tx_trusted(w, tx)) trusted += v;
        else untrusted += v;
    }
    free(outs);
    free(canon);
    UNLOCK(w);
    uint64_t amounts[6] = { immature, trusted, untrusted, confirmed, confirmed + trusted, immature + confirmed + trusted + untrusted };
    Buf b = {0};
    for (int i = 0; i < 6; i++) w_handle(&b, amount_new(amounts[i]));
    return buf_take(&b);
}

static RustBuffer local_outputs(uint64_t h, int unspent_only, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    LOCK(w);
    uint8_t *canon = wallet_canon(w);
    int n;
    WOut *outs = wallet_outputs(w, canon, &n);
    Buf items = {0}, b = {0};
    uint32_t count = 0;
    for (int k = 0; k < n; k++)
        if (!unspent_only || !outs[k].spent) { w_local_output(&items, w, &outs[k]); count++; }
    free(outs);
    free(canon);
    UNLOCK(w);
    w_u32(&b, count);
    w_raw(&b, items.data, items.len);
    buf_free(&items);
    return buf_take(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_list_output(uint64_t h, RustCallStatus *st) { return local_outputs(h, 0, st); }
EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_list_unspent(uint64_t h, RustCallStatus *st) { return local_outputs(h, 1, st); }

static int outpoint_arg(RustBuffer rb, uint8_t txid[32], uint32_t *vout, RustCallStatus *st) {
    Rd r = rd_of(rb);
    int ok = r_outpoint(&r, txid, vout);
    rb_free(rb);
    if (!ok) st_internal(st, "malformed outpoint");
    return ok;
}

/* the wallet's unspent output at an outpoint, as an index into outs, or -1 */
static int find_unspent(const Wallet *w, const WOut *outs, int n, const uint8_t txid[32], uint32_t vout) {
    for (int k = 0; k < n; k++)
        if (!outs[k].spent && outs[k].vout == vout && !memcmp(w->txs[outs[k].tx].txid, txid, 32)) return k;
    return -1;
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_get_utxo(uint64_t h, RustBuffer outpoint, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    uint8_t txid[32]; uint32_t vout;
    if (!w) { rb_free(outpoint); return (RustBuffer){0}; }
    if (!outpoint_arg(outpoint, txid, &vout, st)) return (RustBuffer){0};
    LOCK(w);
    uint8_t *canon = wallet_canon(w);
    int n;
    WOut *outs = wallet_outputs(w, canon, &n);
    int k = find_unspent(w, outs, n, txid, vout);
    Buf b = {0};
    w_u8(&b, k >= 0);
    if (k >= 0) w_local_output(&b, w, &outs[k]);
    free(outs);
    free(canon);
    UNLOCK(w);
    return buf_take(&b);
}

EXPORT void uniffi_bdkffi_fn_method_wallet_insert_txout(uint64_t h, RustBuffer outpoint, RustBuffer txout, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    uint8_t txid[32]; uint32_t vout;
    if (!w || !outpoint_arg(outpoint, txid, &vout, st)) { if (!w) rb_free(outpoint); rb_free(txout); return; }
    Rd r = rd_of(txout);
    uint64_t value; uint8_t *spk; size_t len;
    int ok = rd_txout(&r, &value, &spk, &len);
    rb_free(txout);
    if (!ok) { st_internal(st, "malformed txout"); return; }
    LOCK(w);
    WalletTxOut *o = NULL;
    for (int i = 0; i < w->ntxout && !o; i++)
        if (!memcmp(w->txouts[i].txid, txid, 32) && w->txouts[i].vout == vout) { o = &w->txouts[i]; free(o->spk); }
    if (!o) {
        w->txouts = grow(w->txouts, w->ntxout, &w->captxout, sizeof(WalletTxOut));
        o = &w->txouts[w->ntxout++];
    }
    memcpy(o->txid, txid, 32);
    o->vout = vout;
    o->value = value;
    o->spk = spk;
    o->spk_len = len;
    cs_set_txout(stg(w), txid, vout, value, spk, len);
    UNLOCK(w);
}

/* ---------------------------------------------------------------- locked outpoints */

static int locked_at(Wallet *w, const uint8_t txid[32], uint32_t vout) {
    for (int i = 0; i < w->nlocked; i++)
        if (w->locked[i].vout == vout && !memcmp(w->locked[i].txid, txid, 32)) return i;
    return -1;
}

EXPORT void uniffi_bdkffi_fn_method_wallet_lock_outpoint(uint64_t h, RustBuffer outpoint, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    uint8_t txid[32]; uint32_t vout;
    if (!w) { rb_free(outpoint); return; }
    if (!outpoint_arg(outpoint, txid, &vout, st)) return;
    LOCK(w);
    if (locked_at(w, txid, vout) < 0) {
        w->locked = grow(w->locked, w->nlocked, &w->caplocked, sizeof(OutPt));
        memcpy(w->locked[w->nlocked].txid, txid, 32);
        w->locked[w->nlocked++].vout = vout;
    }
    UNLOCK(w);
}

EXPORT void uniffi_bdkffi_fn_method_wallet_unlock_outpoint(uint64_t h, RustBuffer outpoint, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    uint8_t txid[32]; uint32_t vout;
    if (!w) { rb_free(outpoint); return; }
    if (!outpoint_arg(outpoint, txid, &vout, st)) return;
    LOCK(w);
    int i = locked_at(w, txid, vout);
    if (i >= 0) w->locked[i] = w->locked[--w->nlocked];
    UNLOCK(w);
}

EXPORT int8_t uniffi_bdkffi_fn_method_wallet_is_outpoint_locked(uint64_t h, RustBuffer outpoint, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    uint8_t txid[32]; uint32_t vout;
    if (!w) { rb_free(outpoint); return 0; }
    if (!outpoint_arg(outpoint, txid, &vout, st)) return 0;
    LOCK(w);
    int8_t yes = locked_at(w, txid, vout) >= 0;
    UNLOCK(w);
    return yes;
}

static RustBuffer locked_outpoints(uint64_t h, int unspent_only, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    LOCK(w);
    uint8_t *canon = wallet_canon(w);
    int n;
    WOut *outs = wallet_outputs(w, canon, &n);
    Buf items = {0}, b = {0};
    uint32_t count = 0;
    for (int i = 0; i < w->nlocked; i++)
        if (!unspent_only || find_unspent(w, outs, n, w->locked[i].txid, w->locked[i].vout) >= 0) {
            w_outpoint(&items, w->locked[i].txid, w->locked[i].vout);
            count++;
        }
    free(outs);
    free(canon);
    UNLOCK(w);
    w_u32(&b, count);
    w_raw(&b, items.data, items.len);
    buf_free(&items);
    return buf_take(&b);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_list_locked_outpoints(uint64_t h, RustCallStatus *st) { return locked_outpoints(h, 0, st); }
EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_list_locked_unspent(uint64_t h, RustCallStatus *st) { return locked_outpoints(h, 1, st); }

/* ---------------------------------------------------------------- checkpoints */

EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_latest_checkpoint(uint64_t h, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    Buf b = {0};
    LOCK(w);
    w_block_id(&b, w->cps[w->ncp - 1].height, w->cps[w->ncp - 1].hash);
    UNLOCK(w);
    return buf_take(&b);
}

/* List<BlockId>, newest first: the tip, then down to the genesis block at height 0 */
EXPORT RustBuffer uniffi_bdkffi_fn_method_wallet_checkpoints(uint64_t h, RustCallStatus *st) {
    Wallet *w = obj_get(h, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    Buf b = {0};
    LOCK(w);
    w_u32(&b, w->ncp);
    for (int i = w->ncp - 1; i >= 0; i--) w_block_id(&b, w->cps[i].height, w->cps[i].hash);
    UNLOCK(w);
    return buf_take(&b);
}

/* ---------------------------------------------------------------- display of Conflict and WalletEvent */

static void sb(Buf *b, const char *fmt, ...) {
    char tmp[256];
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(tmp, sizeof tmp, fmt, ap);
    va_end(ap);
    if (n < 0) return;
    w_raw(b, tmp, (size_t)n < sizeof tmp ? (size_t)n : sizeof tmp - 1);
}

static int show_hash(Rd *r, Buf *b, uint32_t type) {
    uint8_t h[32];
    char hex[65];
    if (!rd_hash(r, type, h)) return 0;
    hash_to_hex_rev(h, hex);
    sb(b, "%s", hex);
    return 1;
}

static int show_block_id(Rd *r, Buf *b) {
    sb(b, "BlockId { height: %u, hash: ", r_u32(r));
    if (!show_hash(r, b, T_BLOCKHASH)) return 0;
    sb(b, " }");
    return 1;
}

static int show_block_time(Rd *r, Buf *b, int optional) {
    if (optional && !r_u8(r)) { sb(b, "None"); return !r->err; }
    sb(b, optional ? "Some(ConfirmationBlockTime { block_id: " : "ConfirmationBlockTime { block_id: ");
    if (!show_block_id(r, b)) return 0;
    sb(b, ", confirmation_time: %llu }%s", (unsigned long long)r_u64(r), optional ? ")" : "");
    return !r->err;
}

static int show_tx(Rd *r, Buf *b) {
    Transaction *t = rd_obj(r, T_TRANSACTION);
    if (!t) return 0;
    char hex[65];
    sb(b, "Transaction { version: %d, lock_time: %u, input: [", t->tx.version, t->tx.locktime);
    for (int i = 0; i < t->tx.nin; i++) {
        hash_to_hex_rev(t->tx.in[i].prev_txid, hex);
        sb(b, "%s%s:%u", i ? ", " : "", hex, t->tx.in[i].prev_vout);
    }
    sb(b, "], output: [");
    for (int i = 0; i < t->tx.nout; i++) {
        char *spk = malloc(2 * t->tx.out[i].spk_len + 1);
        hex_encode(t->tx.out[i].spk, t->tx.out[i].spk_len, spk);
        sb(b, "%sTxOut { value: %llu, script_pubkey: ", i ? ", " : "", (unsigned long long)t->tx.out[i].value);
        w_raw(b, spk, strlen(spk));
        sb(b, " }");
        free(spk);
    }
    sb(b, "] }");
    obj_release(t);
    return 1;
}

static int show_conflict(Rd *r, Buf *b) {
    sb(b, "Conflict { vin: %u, txid: ", r_u32(r));
    if (!show_hash(r, b, T_TXID)) return 0;
    sb(b, " }");
    return 1;
}

static RustBuffer shown(Buf *b, int ok, RustCallStatus *st) {
    if (!ok) { buf_free(b); st_internal(st, "malformed record"); return (RustBuffer){0}; }
    RustBuffer out = rb_from_bytes(b->data, b->len);
    buf_free(b);
    return out;
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_conflict_uniffi_trait_display(RustBuffer conflict, RustCallStatus *st) {
    Rd r = rd_of(conflict);
    Buf b = {0};
    int ok = show_conflict(&r, &b);
    rb_free(conflict);
    return shown(&b, ok, st);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_walletevent_uniffi_trait_display(RustBuffer event, RustCallStatus *st) {
    static const char *names[] = { "ChainTipChanged", "TxConfirmed", "TxUnconfirmed", "TxReplaced", "TxDropped" };
    Rd r = rd_of(event);
    Buf b = {0};
    uint32_t v = r_u32(&r);
    int ok = !r.err && v >= 1 && v <= 5;
    if (ok) sb(&b, "%s { ", names[v - 1]);
    if (ok && v == 1) {
        sb(&b, "old_tip: ");
        ok = show_block_id(&r, &b);
        sb(&b, ", new_tip: ");
        ok = ok && show_block_id(&r, &b);
    } else if (ok) {
        sb(&b, "txid: ");
        ok = show_hash(&r, &b, T_TXID);
        sb(&b, ", tx: ");
        ok = ok && show_tx(&r, &b);
        if (ok && v == 2) { sb(&b, ", block_time: "); ok = show_block_time(&r, &b, 0); }
        if (ok && (v == 2 || v == 3)) { sb(&b, ", old_block_time: "); ok = show_block_time(&r, &b, 1); }
        if (ok && v == 4) {
            uint32_t n = rd_count(&r);
            sb(&b, ", conflicts: [");
            for (uint32_t i = 0; i < n && ok; i++) { if (i) sb(&b, ", "); ok = show_conflict(&r, &b); }
            sb(&b, "]");
            ok = ok && !r.err;
        }
    }
    sb(&b, " }");
    rb_free(event);
    return shown(&b, ok, st);
}
