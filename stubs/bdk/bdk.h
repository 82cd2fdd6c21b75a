/*
 * Stand-in for the native wallet library `bdk` that the Kotlin bindings load through JNA.
 * The real library is not part of this project and is not rebuilt here: this is a plain
 * stand-in that speaks the same calling convention (RustBuffer, call status, big-endian
 * serialization, refcounted handles, callback vtables, futures) so that the bindings run.
 * It is no wallet engine: keys, descriptors and addresses are strings and hashes composed
 * from their inputs; transactions and PSBTs use Bitcoin's serialization.
 *
 * This header is shared by the stand-in's source files:
 *   core.c     RustBuffer, call status, handles, serialization, futures, callback vtables,
 *              contract version, hashing, base64, bech32, descriptor checksum,
 *              transaction codec, and the small value objects (Amount, FeeRate, Txid, ...)
 *   checksums.c the API checksums that the bindings check at load
 *   keys.c     mnemonic, secret/public keys, derivation paths, descriptors and templates
 *   wallet.c   wallet, persister, change sets, addresses, transactions, balances, locks
 *   psbt.c     PSBTs, signing, finalizing, fee bumping
 *   chain.c    the one in-process chain, compact block filter client, Esplora client,
 *              scan requests and updates
 */
#ifndef BDK_STAND_IN_H
#define BDK_STAND_IN_H

#include <stdint.h>
#include <stddef.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>
#include <pthread.h>

#define EXPORT __attribute__((visibility("default")))

/* ---------------------------------------------------------------- RustBuffer and status */

typedef struct {
    uint64_t capacity;
    uint64_t len;
    uint8_t *data;
} RustBuffer;

typedef struct {
    int8_t code;            /* 0 ok, 1 error (error_buf = serialized error), 2 internal (error_buf = UTF-8 text) */
    RustBuffer error_buf;
} RustCallStatus;

RustBuffer rb_alloc(uint64_t size);                     /* zeroed, len = size */
RustBuffer rb_from_bytes(const void *bytes, size_t len);
RustBuffer rb_from_str(const char *s);                  /* top-level String result: raw UTF-8, no prefix */
void rb_free(RustBuffer rb);
char *rb_to_str(RustBuffer rb);                          /* top-level String argument -> malloc'd C string; frees rb */

/* call status helpers */
void st_error(RustCallStatus *st, RustBuffer serialized_error);     /* code 1 */
void st_err(RustCallStatus *st, int32_t variant, int nstr, ...);    /* code 1: variant then nstr strings (const char*) */
void st_internal(RustCallStatus *st, const char *fmt, ...);        /* code 2 */
#define NOT_IMPLEMENTED(st) st_internal((st), "not implemented in the stand-in: %s", __func__)

/* ---------------------------------------------------------------- serialization (big-endian) */

typedef struct {
    uint8_t *data;
    size_t len, cap;
} Buf;

void w_raw(Buf *b, const void *p, size_t n);
void w_u8(Buf *b, uint8_t v);
void w_u16(Buf *b, uint16_t v);
void w_u32(Buf *b, uint32_t v);
void w_u64(Buf *b, uint64_t v);
void w_f32(Buf *b, float v);
void w_str(Buf *b, const char *s);                      /* i32 length + bytes */
void w_blob(Buf *b, const void *p, size_t n);          /* i32 length + bytes */
void w_handle(Buf *b, void *obj);                       /* i64 handle; hands one reference to the reader: obj_retain first if kept */
RustBuffer buf_take(Buf *b);                            /* the buffer becomes the RustBuffer; b is reset */
void buf_free(Buf *b);

typedef struct {
    const uint8_t *p;
    size_t len, pos;
    int err;                                            /* set when reading past the end */
} Rd;

Rd rd_of(RustBuffer rb);
uint8_t r_u8(Rd *r);
uint16_t r_u16(Rd *r);
uint32_t r_u32(Rd *r);
uint64_t r_u64(Rd *r);
float r_f32(Rd *r);
char *r_str(Rd *r);                                     /* malloc'd, NUL-terminated */
uint8_t *r_blob(Rd *r, size_t *len);                    /* malloc'd */
void *r_handle(Rd *r);

/* ---------------------------------------------------------------- objects and handles */

/* Every object starts with this header; its handle is its address (even, never 0). */
typedef struct Obj {
    uint32_t type;
    int32_t refs;
    void (*drop)(void *self);                           /* frees the fields (not the object) */
} Obj;

enum {
    T_AMOUNT = 1, T_FEERATE, T_TXID, T_WTXID, T_BLOCKHASH, T_TXMERKLENODE, T_DESCRIPTORID,
    T_SCRIPT, T_ADDRESS, T_TRANSACTION, T_HASHABLEOUTPOINT, T_TAPTREE, T_NODEINFO, T_TXBUILDER,
    T_MNEMONIC, T_SECRETKEY, T_PUBLICKEY, T_DERIVATIONPATH, T_DESCRIPTOR, T_POLICY,
    T_WALLET, T_PERSISTER, T_PERSISTENCE, T_CHANGESET,
    T_PSBT, T_BUMPFEETXBUILDER,
    T_UPDATE, T_CBFBUILDER, T_CBFNODE, T_CBFCLIENT, T_ESPLORACLIENT, T_IPADDRESS,
    T_FULLSCANREQUESTBUILDER, T_FULLSCANREQUEST, T_SYNCREQUESTBUILDER, T_SYNCREQUEST,
    T_FULLSCANINSPECTOR, T_SYNCINSPECTOR,
    T_FUTURE
};

void *obj_new(size_t size, uint32_t type, void (*drop)(void *self));  /* zeroed, refs = 1 */
void obj_retain(void *o);
void obj_release(void *o);
/* The object behind a handle, checked for its type; on a bad handle sets an internal error and returns NULL. */
void *obj_get(uint64_t handle, uint32_t type, RustCallStatus *st);
#define H(o) ((uint64_t)(uintptr_t)(o))

/* clone/free exports for one object type (handle-based and Pointer-based alike) */
#define OBJECT_EXPORTS(name)                                                              \
    EXPORT uint64_t uniffi_bdkffi_fn_clone_##name(uint64_t h, RustCallStatus *st) {       \
        (void)st; obj_retain((void *)(uintptr_t)h); return h; }                          \
    EXPORT void uniffi_bdkffi_fn_free_##name(uint64_t h, RustCallStatus *st) {            \
        (void)st; obj_release((void *)(uintptr_t)h); }

/* Ownership: a function owns the RustBuffers it is given and frees them (rb_free / rb_to_str);
 * object handles it is given are borrowed (it calls obj_retain for what it keeps). A handle it
 * returns, or writes with w_handle, carries one reference for the caller. */

/* ---------------------------------------------------------------- enums (Kotlin side: 1-based) */

enum { NET_BITCOIN = 1, NET_TESTNET, NET_TESTNET4, NET_SIGNET, NET_REGTEST };
enum { KIND_MAIN = 1, KIND_TEST };
enum { KC_EXTERNAL = 0, KC_INTERNAL = 1 };              /* serialized as KC + 1 */
int read_enum_arg(RustBuffer rb);                       /* a top-level enum argument: its i32; frees rb */
RustBuffer enum_result(int32_t v);                      /* a top-level enum result */
const char *network_hrp(int network);                   /* bc, tb, tb, tb, bcrt */
int network_is_main(int network);

/* ---------------------------------------------------------------- hashing and encodings */

void sha256(const void *data, size_t len, uint8_t out[32]);
void sha256d(const void *data, size_t len, uint8_t out[32]);
void hash_parts(uint8_t out[32], int nparts, ...);      /* sha256 over (const void*, size_t) pairs */
void hex_encode(const uint8_t *p, size_t n, char *out); /* out: 2n+1 */
int hex_decode(const char *s, uint8_t *out, size_t n);  /* exactly 2n hex chars; 1 on success */
void hash_to_hex_rev(const uint8_t h[32], char out[65]);/* display order of txids/block hashes */
char *base64_encode(const uint8_t *p, size_t n);
uint8_t *base64_decode(const char *s, size_t *n);       /* NULL on invalid input */
char *segwit_address(const char *hrp, int version, const uint8_t *prog, size_t n);
int segwit_decode(const char *addr, char hrp_out[16], int *version, uint8_t prog[40], size_t *n);
int descriptor_checksum(const char *desc, char out[9]); /* standard descriptor checksum; 0 on invalid char */

/* ---------------------------------------------------------------- transactions (Bitcoin serialization) */

typedef struct {
    uint8_t prev_txid[32];                              /* internal byte order */
    uint32_t prev_vout;
    uint8_t *script_sig; size_t script_sig_len;
    uint32_t sequence;
    int nwit; uint8_t **wit; size_t *wit_len;
} TxInput;

typedef struct {
    uint64_t value;
    uint8_t *spk; size_t spk_len;
} TxOutput;

typedef struct {
    int32_t version;
    uint32_t locktime;
    int nin; TxInput *in;
    int nout; TxOutput *out;
} Tx;

int tx_parse(const uint8_t *p, size_t n, Tx *tx, size_t *used); /* 1 on success */
void tx_write(const Tx *tx, Buf *b, int with_witness);
void tx_copy(Tx *dst, const Tx *src);
void tx_clear(Tx *tx);
void tx_txid(const Tx *tx, uint8_t out[32]);
void tx_wtxid(const Tx *tx, uint8_t out[32]);
uint64_t tx_weight(const Tx *tx);
uint64_t tx_vsize(const Tx *tx);
void w_le(Buf *b, uint64_t v, int k);                   /* k little-endian bytes */
void w_varint(Buf *b, uint64_t v);                       /* Bitcoin's compact size */
void w_varbytes(Buf *b, const uint8_t *p, size_t n);    /* compact size + bytes */
uint8_t *dup_bytes(const uint8_t *p, size_t n);          /* malloc'd copy */

/* ---------------------------------------------------------------- small value objects (core.c) */

typedef struct { Obj o; uint64_t sat; } Amount;
typedef struct { Obj o; uint64_t sat_per_kwu; } FeeRate;
typedef struct { Obj o; uint8_t h[32]; } Hash32;       /* Txid, Wtxid, BlockHash, TxMerkleNode, DescriptorId */
typedef struct { Obj o; uint8_t *b; size_t len; } Script;
typedef struct { Obj o; int network; uint8_t *spk; size_t spk_len; char *text; } Address;
typedef struct { Obj o; Tx tx; } Transaction;
typedef struct { Obj o; uint8_t txid[32]; uint32_t vout; } HashableOutPoint;

Amount *amount_new(uint64_t sat);
FeeRate *feerate_new(uint64_t sat_per_kwu);
Hash32 *hash32_new(uint32_t type, const uint8_t h[32]);
Script *script_new(const uint8_t *b, size_t len);
Address *address_new(int network, const uint8_t *spk, size_t len);   /* text: the network's segwit form */
Transaction *transaction_new(const Tx *tx);            /* copies tx */

/* records shared by several files, written in their Kotlin layout */
void w_outpoint(Buf *b, const uint8_t txid[32], uint32_t vout);     /* OutPoint(txid: Txid, vout: UInt) */
int r_outpoint(Rd *r, uint8_t txid[32], uint32_t *vout);            /* 1 on success */
void w_txout(Buf *b, uint64_t value, const uint8_t *spk, size_t len);/* TxOut(value: Amount, scriptPubkey: Script) */
void w_block_id(Buf *b, uint32_t height, const uint8_t hash[32]);    /* BlockId(height: UInt, hash: BlockHash) */

/* ---------------------------------------------------------------- callbacks into Kotlin */

typedef struct {
    void (*free)(uint64_t handle);
    uint64_t (*clone)(uint64_t handle);
    void (*initialize)(uint64_t handle, uint64_t *out_changeset, RustCallStatus *st);
    void (*persist)(uint64_t handle, uint64_t changeset, void *out, RustCallStatus *st);
} VTablePersistence;

typedef struct {
    void (*free)(uint64_t handle);
    uint64_t (*clone)(uint64_t handle);
    void (*inspect)(uint64_t handle, uint64_t script, uint64_t total, void *out, RustCallStatus *st);
} VTableSyncScriptInspector;

typedef struct {
    void (*free)(uint64_t handle);
    uint64_t (*clone)(uint64_t handle);
    void (*inspect)(uint64_t handle, RustBuffer keychain, uint32_t index, uint64_t script, void *out, RustCallStatus *st);
} VTableFullScanScriptInspector;

/* copies of the vtables that the bindings registered at load (core.c) */
extern VTablePersistence g_vt_persistence;
extern VTableSyncScriptInspector g_vt_sync_inspector;
extern VTableFullScanScriptInspector g_vt_fullscan_inspector;

/* ---------------------------------------------------------------- futures (core.c) */

typedef void (*ContinuationCallback)(uint64_t data, int8_t poll_result);  /* 0 READY, 1 MAYBE_READY */

typedef struct Future {
    Obj o;
    pthread_mutex_t mu;
    int ready;
    uint64_t value_u64;
    RustBuffer value_rb;
    RustCallStatus status;                              /* copied into the caller's status on complete */
    ContinuationCallback cb; uint64_t cb_data;          /* a waiting poll */
} Future;

Future *future_new(void);                               /* pending */
void future_ready_u64(Future *f, uint64_t v);
void future_ready_rb(Future *f, RustBuffer v);
void future_ready_error(Future *f, RustCallStatus err); /* err.code 1 or 2 */

/* ---------------------------------------------------------------- keys and descriptors (keys.c) */

typedef struct {
    Obj o;
    int network;                                        /* NET_* */
    char *text;                                         /* as given (secret keys kept), no checksum */
    char *pub;                                          /* public form, no checksum */
} Descriptor;

int descriptor_is_multipath(const Descriptor *d);      /* holds a <a;b> step */
/* the public single-path text used for keychain `kc` (for a multipath descriptor: its kc-th path); malloc'd */
char *descriptor_public_for(const Descriptor *d, int kc);
char *descriptor_private_for(const Descriptor *d, int kc);
int descriptor_has_secret(const Descriptor *d);

/* ---------------------------------------------------------------- addresses (core.c) */

/* The wallet script of (public descriptor text, keychain, index): segwit v0 program =
 * first 20 bytes of sha256(text || keychain byte || index big-endian); spk = 0x00 0x14 prog. */
void derive_spk(const char *pub_desc, int kc, uint32_t index, uint8_t spk[22]);

/* ---------------------------------------------------------------- wallet (wallet.c) */

typedef struct {
    uint8_t txid[32];
    Transaction *tx;                                    /* retained */
    int confirmed; uint32_t height; uint8_t block_hash[32]; uint64_t conf_time;
    uint64_t last_seen;                                 /* when seen unconfirmed */
    int evicted; uint64_t evicted_at;
} WalletTx;

typedef struct { uint8_t txid[32]; uint32_t vout; uint64_t value; uint8_t *spk; size_t spk_len; } WalletTxOut;
typedef struct { uint32_t height; uint8_t hash[32]; } Checkpoint;
typedef struct { uint8_t txid[32]; uint32_t vout; } OutPt;

typedef struct Wallet {
    Obj o;
    pthread_mutex_t mu;
    int network;
    int nkc;                                            /* 1 (single descriptor) or 2 */
    Descriptor *desc[2];                                /* retained; a two-path wallet holds the same one twice */
    char *pub[2];                                       /* descriptor_public_for(desc[kc], kc) */
    uint32_t lookahead;
    int64_t last_revealed[2];                           /* -1: none revealed */
    uint8_t *used[2]; uint32_t used_cap[2];             /* marked-used flags per index */
    WalletTx *txs; int ntx, captx;
    WalletTxOut *txouts; int ntxout, captxout;          /* inserted with insert_txout */
    OutPt *locked; int nlocked, caplocked;
    Checkpoint *cps; int ncp, capcp;                    /* ascending heights; cps[ncp-1] is the tip */
    void *staged;                                       /* wallet.c's own record of what is not yet persisted */
} Wallet;

/* what other files use of the wallet */
int wallet_spk_index(Wallet *w, const uint8_t *spk, size_t len, int *kc, uint32_t *index); /* revealed or lookahead */
int wallet_prevout(Wallet *w, const uint8_t txid[32], uint32_t vout, uint64_t *value, const uint8_t **spk, size_t *spk_len);
WalletTx *wallet_find_tx(Wallet *w, const uint8_t txid[32]);
void genesis_hash(int network, uint8_t out[32]);        /* core.c: sha256d of the network's name */

/* ---------------------------------------------------------------- updates (chain.c builds, wallet.c applies) */

typedef struct { uint32_t height; uint8_t hash[32]; uint64_t time; } BlockRef;

typedef struct Update {
    Obj o;
    BlockRef base;                                      /* block the update builds on; must be in the wallet's chain */
    BlockRef *blocks; int nblocks;                      /* ascending: blocks at or below base that anchor a
                                                           transaction, then the new blocks after base; the
                                                           last is the new tip */
    Transaction **txs; int ntx;                         /* relevant transactions (retained) */
    int *tx_block;                                      /* index into blocks, or -1 for unconfirmed */
    uint64_t seen_at;                                   /* last-seen time for unconfirmed ones */
    int64_t last_used[2];                               /* full scan: last used index of each keychain, or -1 */
} Update;

#endif
