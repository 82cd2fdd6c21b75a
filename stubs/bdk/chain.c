/*
 * chain.c - part of the stand-in for the native wallet library `bdk` (see bdk.h): the real
 * library is not part of this project and is not rebuilt here.
 *
 * This file holds the one in-process chain per network (blocks and a mempool), the compact
 * block filter builder, node and client, the Esplora client (which reads that chain, it never
 * goes to the network), the scan request builders and requests, IP addresses and updates.
 *
 * A block's hash is sha256d(previous hash || txids of its transactions || height as 4 bytes
 * little-endian); the block at height 0 is genesis_hash(network). CbfClient.broadcast puts a
 * transaction in the network's mempool, CbfClient.update mines the mempool into a new block on
 * the tip and answers with an Update for the client's wallet.
 */
#include "bdk.h"

#include <time.h>
#include <strings.h>
#include <netdb.h>
#include <arpa/inet.h>
#include <sys/socket.h>
#include <netinet/in.h>

/* ---------------------------------------------------------------- the chain */

typedef struct {
    Transaction *tx;                                    /* retained */
    uint8_t txid[32];
    int fee_known;
    uint64_t fee;
} ChainTx;

typedef struct {
    uint32_t height;
    uint8_t hash[32];
    uint64_t time;
    ChainTx *txs; int ntx;
} Block;

typedef struct {
    int init;
    Block *blocks; int nblocks, capblocks;              /* blocks[i].height == i */
    ChainTx *mem; int nmem, capmem;                     /* the mempool, in arrival order */
} Chain;

static Chain g_chains[NET_REGTEST + 1];
static pthread_mutex_t g_chain_mu = PTHREAD_MUTEX_INITIALIZER;

static uint64_t now_secs(void) { return (uint64_t)time(NULL); }

static void drop_nothing(void *self) { (void)self; }

/* The chain of a network, with its genesis block; called with g_chain_mu held. */
static Chain *chain_of(int network) {
    if (network < NET_BITCOIN || network > NET_REGTEST) network = NET_REGTEST;
    Chain *c = &g_chains[network];
    if (!c->init) {
        c->init = 1;
        c->capblocks = 16;
        c->blocks = calloc(c->capblocks, sizeof(Block));
        c->nblocks = 1;
        genesis_hash(network, c->blocks[0].hash);
        c->blocks[0].time = now_secs();
    }
    return c;
}

static Block *chain_block_by_hash(Chain *c, const uint8_t hash[32]) {
    for (int i = 0; i < c->nblocks; i++)
        if (!memcmp(c->blocks[i].hash, hash, 32)) return &c->blocks[i];
    return NULL;
}

/* The transaction with this txid in the chain's blocks or mempool. */
static ChainTx *chain_find_tx(Chain *c, const uint8_t txid[32]) {
    for (int i = 0; i < c->nblocks; i++)
        for (int j = 0; j < c->blocks[i].ntx; j++)
            if (!memcmp(c->blocks[i].txs[j].txid, txid, 32)) return &c->blocks[i].txs[j];
    for (int i = 0; i < c->nmem; i++)
        if (!memcmp(c->mem[i].txid, txid, 32)) return &c->mem[i];
    return NULL;
}

/* A transaction of the chain or mempool that spends (txid, vout), other than `except`. */
static ChainTx *chain_spender(Chain *c, const uint8_t txid[32], uint32_t vout, const uint8_t except[32], int *in_mempool) {
    for (int pass = 0; pass < 2; pass++) {
        int nb = pass == 0 ? c->nblocks : 1;
        for (int b = 0; b < nb; b++) {
            ChainTx *txs = pass == 0 ? c->blocks[b].txs : c->mem;
            int n = pass == 0 ? c->blocks[b].ntx : c->nmem;
            for (int j = 0; j < n; j++) {
                if (!memcmp(txs[j].txid, except, 32)) continue;
                const Tx *t = &txs[j].tx->tx;
                for (int k = 0; k < t->nin; k++)
                    if (t->in[k].prev_vout == vout && !memcmp(t->in[k].prev_txid, txid, 32)) {
                        *in_mempool = pass == 1;
                        return &txs[j];
                    }
            }
        }
    }
    return NULL;
}

/* The output (txid, vout) as the chain or else the wallet knows it. */
static int find_prevout(Chain *c, Wallet *w, const uint8_t txid[32], uint32_t vout,
                        uint64_t *value, const uint8_t **spk, size_t *spk_len) {
    ChainTx *ct = chain_find_tx(c, txid);
    if (ct) {
        if (vout >= (uint32_t)ct->tx->tx.nout) return 0;
        *value = ct->tx->tx.out[vout].value;
        *spk = ct->tx->tx.out[vout].spk;
        *spk_len = ct->tx->tx.out[vout].spk_len;
        return 1;
    }
    return w && wallet_prevout(w, txid, vout, value, spk, spk_len);
}

/* The fee of a transaction when all the outputs it spends are known. */
static int tx_fee(Chain *c, Wallet *w, const Tx *t, uint64_t *fee) {
    uint64_t in = 0, out = 0;
    for (int i = 0; i < t->nin; i++) {
        uint64_t v; const uint8_t *spk; size_t len;
        if (!find_prevout(c, w, t->in[i].prev_txid, t->in[i].prev_vout, &v, &spk, &len)) return 0;
        in += v;
    }
    for (int i = 0; i < t->nout; i++) out += t->out[i].value;
    if (in < out) return 0;
    *fee = in - out;
    return 1;
}

/* Mines the mempool into a new block on the tip; called with g_chain_mu held. */
static Block *chain_mine(Chain *c) {
    if (c->nblocks == c->capblocks) {
        c->capblocks *= 2;
        c->blocks = realloc(c->blocks, c->capblocks * sizeof(Block));
    }
    Block *prev = &c->blocks[c->nblocks - 1];
    Block *b = &c->blocks[c->nblocks];
    memset(b, 0, sizeof *b);
    b->height = prev->height + 1;
    uint64_t now = now_secs();
    b->time = now > prev->time ? now : prev->time + 1;
    b->txs = c->mem; b->ntx = c->nmem;
    c->mem = NULL; c->nmem = c->capmem = 0;
    Buf hb = {0};
    w_raw(&hb, prev->hash, 32);
    for (int i = 0; i < b->ntx; i++) w_raw(&hb, b->txs[i].txid, 32);
    uint8_t h[4] = { b->height & 0xff, (b->height >> 8) & 0xff, (b->height >> 16) & 0xff, b->height >> 24 };
    w_raw(&hb, h, 4);
    sha256d(hb.data, hb.len, b->hash);
    buf_free(&hb);
    c->nblocks++;
    return b;
}

/* ---------------------------------------------------------------- updates */

static void update_drop(void *self) {
    Update *u = self;
    for (int i = 0; i < u->ntx; i++) obj_release(u->txs[i]);
    free(u->txs); free(u->tx_block); free(u->blocks);
}

OBJECT_EXPORTS(update)

/* Which scripts a chain source looks for. */
typedef struct {
    Wallet *w;                                          /* the wallet's scripts, or */
    uint8_t (*spks)[22]; int nspk;                      /* these scripts */
} Interest;

static int interest_has(const Interest *in, const uint8_t *spk, size_t len) {
    if (in->w) {
        int kc; uint32_t idx;
        return wallet_spk_index(in->w, spk, len, &kc, &idx);
    }
    for (int i = 0; i < in->nspk; i++)
        if (len == 22 && !memcmp(in->spks[i], spk, 22)) return 1;
    return 0;
}

/* A transaction pays one of the scripts or spends an output that paid one. */
static int tx_touches(Chain *c, Wallet *w, const Interest *in, const Tx *t) {
    for (int i = 0; i < t->nout; i++)
        if (interest_has(in, t->out[i].spk, t->out[i].spk_len)) return 1;
    for (int i = 0; i < t->nin; i++) {
        uint64_t v; const uint8_t *spk; size_t len;
        if (find_prevout(c, w, t->in[i].prev_txid, t->in[i].prev_vout, &v, &spk, &len) && interest_has(in, spk, len))
            return 1;
    }
    return 0;
}

static void update_add_tx(Update *u, Transaction *tx, int block) {
    u->txs = realloc(u->txs, (u->ntx + 1) * sizeof *u->txs);
    u->tx_block = realloc(u->tx_block, (u->ntx + 1) * sizeof *u->tx_block);
    obj_retain(tx);
    u->txs[u->ntx] = tx;
    u->tx_block[u->ntx++] = block;
}

/* An Update on `base`: the chain's blocks after it up to the tip, and the transactions of those
 * blocks and of the mempool that touch the scripts of `in`; with `history`, also those of the
 * blocks at or below base, each with its block; called with g_chain_mu held. */
static Update *update_build(Chain *c, Wallet *w, const Interest *in, uint32_t base_height,
                            const uint8_t base_hash[32], uint64_t seen_at, int history) {
    Update *u = obj_new(sizeof(Update), T_UPDATE, update_drop);
    u->base.height = base_height;
    memcpy(u->base.hash, base_hash, 32);
    if (base_height < (uint32_t)c->nblocks && !memcmp(c->blocks[base_height].hash, base_hash, 32))
        u->base.time = c->blocks[base_height].time;
    u->seen_at = seen_at;
    u->last_used[0] = u->last_used[1] = -1;
    for (int b = history ? 0 : (int)base_height + 1; b < c->nblocks; b++) {
        Block *blk = &c->blocks[b];
        int first = u->ntx;
        for (int j = 0; j < blk->ntx; j++)
            if (tx_touches(c, w, in, &blk->txs[j].tx->tx)) update_add_tx(u, blk->txs[j].tx, u->nblocks);
        if (b <= (int)base_height && u->ntx == first) continue;
        u->blocks = realloc(u->blocks, (u->nblocks + 1) * sizeof(BlockRef));
        u->blocks[u->nblocks].height = blk->height;
        memcpy(u->blocks[u->nblocks].hash, blk->hash, 32);
        u->blocks[u->nblocks].time = blk->time;
        u->nblocks++;
    }
    for (int j = 0; j < c->nmem; j++)
        if (tx_touches(c, w, in, &c->mem[j].tx->tx)) update_add_tx(u, c->mem[j].tx, -1);
    return u;
}

/* The wallet's tip. */
static void wallet_tip(Wallet *w, uint32_t *height, uint8_t hash[32]) {
    pthread_mutex_lock(&w->mu);
    if (w->ncp > 0) {
        *height = w->cps[w->ncp - 1].height;
        memcpy(hash, w->cps[w->ncp - 1].hash, 32);
    } else {
        *height = 0;
        genesis_hash(w->network, hash);
    }
    pthread_mutex_unlock(&w->mu);
}

/* ---------------------------------------------------------------- IP addresses */

typedef struct { Obj o; int family; uint8_t a[16]; } IpAddress;

OBJECT_EXPORTS(ipaddress)

static IpAddress *ipaddress_new(int family, const void *addr) {
    IpAddress *ip = obj_new(sizeof(IpAddress), T_IPADDRESS, drop_nothing);
    ip->family = family;
    memcpy(ip->a, addr, family == AF_INET ? 4 : 16);
    return ip;
}

static int ipaddress_eq(const IpAddress *x, const IpAddress *y) {
    return x->family == y->family && !memcmp(x->a, y->a, x->family == AF_INET ? 4 : 16);
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_ipaddress_uniffi_trait_display(uint64_t h, RustCallStatus *st) {
    IpAddress *ip = obj_get(h, T_IPADDRESS, st);
    if (!ip) return (RustBuffer){0};
    char text[INET6_ADDRSTRLEN];
    inet_ntop(ip->family, ip->a, text, sizeof text);
    return rb_from_str(text);
}

/* ---------------------------------------------------------------- compact block filters */

typedef struct { Obj o; } CbfBuilder;

/* The node holds what the node and its client share. */
typedef struct {
    Obj o;
    pthread_mutex_t mu;
    Wallet *wallet;                                     /* retained */
    int network;
    int running, stopped;
    IpAddress **peers; int npeer;                       /* retained */
    RustBuffer *infos; int ninfo;                       /* serialized Info / Warning not yet given */
    RustBuffer *warnings; int nwarning;
    Future **info_waiters; int ninfo_waiter;            /* retained, pending */
    Future **warning_waiters; int nwarning_waiter;
} CbfNode;

typedef struct { Obj o; CbfNode *node; } CbfClient;    /* node retained */

OBJECT_EXPORTS(cbfbuilder)
OBJECT_EXPORTS(cbfnode)
OBJECT_EXPORTS(cbfclient)

static void cbfnode_drop(void *self) {
    CbfNode *n = self;
    obj_release(n->wallet);
    for (int i = 0; i < n->npeer; i++) obj_release(n->peers[i]);
    for (int i = 0; i < n->ninfo; i++) rb_free(n->infos[i]);
    for (int i = 0; i < n->nwarning; i++) rb_free(n->warnings[i]);
    for (int i = 0; i < n->ninfo_waiter; i++) obj_release(n->info_waiters[i]);
    for (int i = 0; i < n->nwarning_waiter; i++) obj_release(n->warning_waiters[i]);
    free(n->peers); free(n->infos); free(n->warnings); free(n->info_waiters); free(n->warning_waiters);
    pthread_mutex_destroy(&n->mu);
}

static void cbfclient_drop(void *self) { obj_release(((CbfClient *)self)->node); }

static RustCallStatus cbf_error_node_stopped(void) {
    RustCallStatus s = {0};
    Buf b = {0};
    w_u32(&b, 1);                                       /* CbfException.NodeStopped */
    s.code = 1;
    s.error_buf = buf_take(&b);
    return s;
}

static int future_abandoned(Future *f) { return __atomic_load_n(&f->o.refs, __ATOMIC_SEQ_CST) <= 1; }

/* Gives an event to the first waiting future, or keeps it for the next call. */
static void node_emit(CbfNode *n, RustBuffer ev, int warning) {
    Future **waiters = warning ? n->warning_waiters : n->info_waiters;
    int *nwaiters = warning ? &n->nwarning_waiter : &n->ninfo_waiter;
    Future *f = NULL;
    pthread_mutex_lock(&n->mu);
    while (*nwaiters > 0 && !f) {
        f = waiters[0];
        memmove(waiters, waiters + 1, (*nwaiters - 1) * sizeof *waiters);
        (*nwaiters)--;
        if (future_abandoned(f)) { obj_release(f); f = NULL; }
    }
    if (!f) {
        RustBuffer **q = warning ? &n->warnings : &n->infos;
        int *nq = warning ? &n->nwarning : &n->ninfo;
        *q = realloc(*q, (*nq + 1) * sizeof(RustBuffer));
        (*q)[(*nq)++] = ev;
    }
    pthread_mutex_unlock(&n->mu);
    if (f) { future_ready_rb(f, ev); obj_release(f); }
}

static void emit_info_tag(CbfNode *n, uint32_t tag) {
    Buf b = {0};
    w_u32(&b, tag);
    node_emit(n, buf_take(&b), 0);
}

static void emit_progress(CbfNode *n, uint32_t height) {
    Buf b = {0};
    w_u32(&b, 3);                                       /* Info.Progress(chainHeight, filtersDownloadedPercent) */
    w_u32(&b, height);
    w_f32(&b, 100.0f);                                  /* every filter of the in-process chain is at hand */
    node_emit(n, buf_take(&b), 0);
}

static uint32_t chain_height(int network) {
    pthread_mutex_lock(&g_chain_mu);
    uint32_t h = chain_of(network)->nblocks - 1;
    pthread_mutex_unlock(&g_chain_mu);
    return h;
}

EXPORT uint64_t uniffi_bdkffi_fn_constructor_cbfbuilder_new(RustCallStatus *st) {
    (void)st;
    return H(obj_new(sizeof(CbfBuilder), T_CBFBUILDER, drop_nothing));
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_cbfbuilder_build(uint64_t h, uint64_t wallet, RustCallStatus *st) {
    if (!obj_get(h, T_CBFBUILDER, st)) return (RustBuffer){0};
    Wallet *w = obj_get(wallet, T_WALLET, st);
    if (!w) return (RustBuffer){0};
    CbfNode *n = obj_new(sizeof(CbfNode), T_CBFNODE, cbfnode_drop);
    pthread_mutex_init(&n->mu, NULL);
    obj_retain(w);
    n->wallet = w;
    n->network = w->network;
    CbfClient *c = obj_new(sizeof(CbfClient), T_CBFCLIENT, cbfclient_drop);
    obj_retain(n);
    c->node = n;
    Buf b = {0};
    w_handle(&b, c);                                    /* CbfComponents(client, node) */
    w_handle(&b, n);
    return buf_take(&b);
}

EXPORT void uniffi_bdkffi_fn_method_cbfnode_run(uint64_t h, RustCallStatus *st) {
    CbfNode *n = obj_get(h, T_CBFNODE, st);
    if (!n) return;
    pthread_mutex_lock(&n->mu);
    int start = !n->running && !n->stopped;
    if (start) n->running = 1;
    int peers = n->npeer;
    pthread_mutex_unlock(&n->mu);
    if (!start) return;
    if (peers > 0) emit_info_tag(n, 1);                 /* Info.ConnectionsMet */
    emit_progress(n, chain_height(n->network));
}

/* The client's node, or NULL with CbfException.NodeStopped (or an internal error) in st. */
static CbfNode *client_node(uint64_t h, RustCallStatus *st) {
    CbfClient *c = obj_get(h, T_CBFCLIENT, st);
    if (!c) return NULL;
    pthread_mutex_lock(&c->node->mu);
    int stopped = c->node->stopped;
    pthread_mutex_unlock(&c->node->mu);
    if (stopped) { *st = cbf_error_node_stopped(); return NULL; }
    return c->node;
}

/* An async call: its future, failed at once when the client cannot take the call. */
static CbfNode *async_node(uint64_t h, Future **f) {
    *f = future_new();
    RustCallStatus s = {0};
    CbfNode *n = client_node(h, &s);
    if (!n) future_ready_error(*f, s);
    return n;
}

EXPORT void uniffi_bdkffi_fn_method_cbfclient_connect(uint64_t h, RustBuffer peer, RustCallStatus *st) {
    CbfNode *n = client_node(h, st);
    if (!n) { rb_free(peer); return; }
    Rd r = rd_of(peer);
    IpAddress *ip = r_handle(&r);                       /* Peer(address, port?, v2Transport): the handle is ours */
    rb_free(peer);
    if (!ip || ((Obj *)ip)->type != T_IPADDRESS) { st_internal(st, "connect: not an IpAddress"); return; }
    pthread_mutex_lock(&n->mu);
    int known = 0;
    for (int i = 0; i < n->npeer; i++) known |= ipaddress_eq(n->peers[i], ip);
    if (!known) {
        n->peers = realloc(n->peers, (n->npeer + 1) * sizeof *n->peers);
        n->peers[n->npeer++] = ip;
    }
    int first = !known && n->npeer == 1 && n->running;
    pthread_mutex_unlock(&n->mu);
    if (known) obj_release(ip);
    emit_info_tag(n, 2);                                /* Info.SuccessfulHandshake */
    if (first) emit_info_tag(n, 1);                     /* Info.ConnectionsMet */
}

/* The next address in this machine's hosts file (read into line) of a line that names `name`, or NULL. */
static char *hosts_next(FILE *f, const char *name, char line[256]) {
    char *save, *addr, *alias;
    while (f && fgets(line, 256, f)) {
        addr = strtok_r(line, " \t\r\n", &save);
        while (addr && *addr != '#' && (alias = strtok_r(NULL, " \t\r\n", &save)) && *alias != '#')
            if (!strcasecmp(alias, name)) return addr;
    }
    return NULL;
}

EXPORT RustBuffer uniffi_bdkffi_fn_method_cbfclient_lookup_host(uint64_t h, RustBuffer hostname, RustCallStatus *st) {
    char *name = rb_to_str(hostname);
    if (!obj_get(h, T_CBFCLIENT, st)) { free(name); return (RustBuffer){0}; }
    struct addrinfo hints = {0}, *res = NULL;
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    hints.ai_flags = AI_NUMERICHOST;                    /* numeric text or this machine's hosts file: no query leaves it */
    FILE *hosts = fopen("/etc/hosts", "r");
    char line[256];
    IpAddress **found = NULL; int n = 0;
    for (char *text = name; text; text = hosts_next(hosts, name, line)) {
        if (getaddrinfo(text, NULL, &hints, &res) != 0) continue;
        for (struct addrinfo *a = res; a; a = a->ai_next) {
            IpAddress *ip;
            if (a->ai_family == AF_INET) ip = ipaddress_new(AF_INET, &((struct sockaddr_in *)a->ai_addr)->sin_addr);
            else if (a->ai_family == AF_INET6) ip = ipaddress_new(AF_INET6, &((struct sockaddr_in6 *)a->ai_addr)->sin6_addr);
            else continue;
            int dup = 0;
            for (int i = 0; i < n; i++) dup |= ipaddress_eq(found[i], ip);
            if (dup) { obj_release(ip); continue; }
            found = realloc(found, (n + 1) * sizeof *found);
            found[n++] = ip;
        }
        freeaddrinfo(res);
    }
    if (hosts) fclose(hosts);
    free(name);
    Buf b = {0};
    w_u32(&b, n);
    for (int i = 0; i < n; i++) w_handle(&b, found[i]);
    free(found);
    return buf_take(&b);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_cbfclient_peer_info(uint64_t h) {
    Future *f;
    CbfNode *n = async_node(h, &f);
    if (!n) return H(f);
    Buf b = {0};
    pthread_mutex_lock(&n->mu);
    w_u32(&b, n->npeer);
    for (int i = 0; i < n->npeer; i++) { obj_retain(n->peers[i]); w_handle(&b, n->peers[i]); }
    pthread_mutex_unlock(&n->mu);
    future_ready_rb(f, buf_take(&b));
    return H(f);
}

EXPORT int8_t uniffi_bdkffi_fn_method_cbfclient_is_running(uint64_t h, RustCallStatus *st) {
    CbfClient *c = obj_get(h, T_CBFCLIENT, st);
    if (!c) return 0;
    pthread_mutex_lock(&c->node->mu);
    int8_t running = c->node->running && !c->node->stopped;
    pthread_mutex_unlock(&c->node->mu);
    return running;
}

EXPORT void uniffi_bdkffi_fn_method_cbfclient_shutdown(uint64_t h, RustCallStatus *st) {
    CbfNode *n = client_node(h, st);
    if (!n) return;
    pthread_mutex_lock(&n->mu);
    n->stopped = 1;
    n->running = 0;
    Future **waiters[2] = { n->info_waiters, n->warning_waiters };
    int nw[2] = { n->ninfo_waiter, n->nwarning_waiter };
    n->info_waiters = n->warning_waiters = NULL;
    n->ninfo_waiter = n->nwarning_waiter = 0;
    pthread_mutex_unlock(&n->mu);
    for (int k = 0; k < 2; k++) {
        for (int i = 0; i < nw[k]; i++) {
            if (!future_abandoned(waiters[k][i])) future_ready_error(waiters[k][i], cbf_error_node_stopped());
            obj_release(waiters[k][i]);
        }
        free(waiters[k]);
    }
}

/* next_info / next_warning: the oldest event not yet given, or a future that waits for one. */
static uint64_t next_event(uint64_t h, int warning) {
    Future *f;
    CbfNode *n = async_node(h, &f);
    if (!n) return H(f);
    pthread_mutex_lock(&n->mu);
    if (n->stopped) { pthread_mutex_unlock(&n->mu); future_ready_error(f, cbf_error_node_stopped()); return H(f); }
    RustBuffer *q = warning ? n->warnings : n->infos;
    int *nq = warning ? &n->nwarning : &n->ninfo;
    if (*nq > 0) {
        RustBuffer ev = q[0];
        memmove(q, q + 1, (*nq - 1) * sizeof *q);
        (*nq)--;
        pthread_mutex_unlock(&n->mu);
        future_ready_rb(f, ev);
        return H(f);
    }
    Future ***waiters = warning ? &n->warning_waiters : &n->info_waiters;
    int *nw = warning ? &n->nwarning_waiter : &n->ninfo_waiter;
    *waiters = realloc(*waiters, (*nw + 1) * sizeof **waiters);
    obj_retain(f);
    (*waiters)[(*nw)++] = f;
    pthread_mutex_unlock(&n->mu);
    return H(f);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_cbfclient_next_info(uint64_t h) { return next_event(h, 0); }
EXPORT uint64_t uniffi_bdkffi_fn_method_cbfclient_next_warning(uint64_t h) { return next_event(h, 1); }

/* Why the chain refuses a transaction, or NULL when it takes it. Called with g_chain_mu held. */
static const char *chain_refusal(Chain *c, const Tx *t, const uint8_t txid[32]) {
    Buf b = {0};
    tx_write(t, &b, 1);
    Tx back; size_t used = 0;
    int ok = tx_parse(b.data, b.len, &back, &used) && used == b.len;
    uint8_t back_txid[32];
    if (ok) { tx_txid(&back, back_txid); tx_clear(&back); }
    buf_free(&b);
    if (!ok || memcmp(back_txid, txid, 32)) return "TX decode failed";
    if (t->nin == 0) return "bad-txns-vin-empty";
    if (t->nout == 0) return "bad-txns-vout-empty";
    for (int i = 0; i < t->nin; i++) {
        int in_mempool;
        if (chain_spender(c, t->in[i].prev_txid, t->in[i].prev_vout, txid, &in_mempool))
            return in_mempool ? "txn-mempool-conflict" : "bad-txns-inputs-missingorspent";
    }
    return NULL;
}

EXPORT uint64_t uniffi_bdkffi_fn_method_cbfclient_broadcast(uint64_t h, uint64_t tx) {
    Future *f;
    CbfNode *n = async_node(h, &f);
    if (!n) return H(f);
    RustCallStatus s = {0};
    Transaction *t = obj_get(tx, T_TRANSACTION, &s);
    if (!t) { future_ready_error(f, s); return H(f); }
    uint8_t txid[32], wtxid[32];
    tx_txid(&t->tx, txid);
    tx_wtxid(&t->tx, wtxid);
    pthread_mutex_lock(&g_chain_mu);
    Chain *c = chain_of(n->network);
    const char *refusal = NULL;
    if (!chain_find_tx(c, txid)) {
        refusal = chain_refusal(c, &t->tx, txid);
        if (!refusal) {
            if (c->nmem == c->capmem) {
                c->capmem = c->capmem ? 2 * c->capmem : 8;
                c->mem = realloc(c->mem, c->capmem * sizeof(ChainTx));
            }
            ChainTx *ct = &c->mem[c->nmem++];
            memset(ct, 0, sizeof *ct);
            obj_retain(t);
            ct->tx = t;
            memcpy(ct->txid, txid, 32);
            ct->fee_known = tx_fee(c, n->wallet, &t->tx, &ct->fee);
        }
    }
    pthread_mutex_unlock(&g_chain_mu);
    if (refusal) {
        char hex[65];
        hash_to_hex_rev(wtxid, hex);
        Buf b = {0};
        w_u32(&b, 7);                                   /* Warning.TransactionRejected(wtxid, reason?) */
        w_str(&b, hex);
        w_u8(&b, 1);
        w_str(&b, refusal);
        node_emit(n, buf_take(&b), 1);
    }
    future_ready_u64(f, H(hash32_new(T_WTXID, wtxid)));
    return H(f);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_cbfclient_update(uint64_t h) {
    Future *f;
    CbfNode *n = async_node(h, &f);
    if (!n) return H(f);
    uint32_t tip_height; uint8_t tip_hash[32];
    wallet_tip(n->wallet, &tip_height, tip_hash);
    Interest in = { .w = n->wallet };
    pthread_mutex_lock(&g_chain_mu);
    Chain *c = chain_of(n->network);
    chain_mine(c);
    Update *u = update_build(c, n->wallet, &in, tip_height, tip_hash, now_secs(), 0);
    uint32_t height = c->nblocks - 1;
    pthread_mutex_unlock(&g_chain_mu);
    for (int b = 0; b < u->nblocks; b++) {
        int relevant = 0;
        for (int i = 0; i < u->ntx; i++) relevant |= u->tx_block[i] == b;
        if (!relevant) continue;
        char hex[65];
        hash_to_hex_rev(u->blocks[b].hash, hex);
        Buf eb = {0};
        w_u32(&eb, 4);                                  /* Info.BlockReceived(hash) */
        w_str(&eb, hex);
        node_emit(n, buf_take(&eb), 0);
    }
    emit_progress(n, height);
    future_ready_u64(f, H(u));
    return H(f);
}

/* A fee rate in sat/kwu over transactions of known fee. */
static uint64_t feerate_of(uint64_t fee, uint64_t weight) { return weight ? fee * 1000 / weight : 0; }

EXPORT uint64_t uniffi_bdkffi_fn_method_cbfclient_average_fee_rate(uint64_t h, uint64_t blockhash) {
    Future *f;
    CbfNode *n = async_node(h, &f);
    if (!n) return H(f);
    RustCallStatus s = {0};
    Hash32 *bh = obj_get(blockhash, T_BLOCKHASH, &s);
    if (!bh) { future_ready_error(f, s); return H(f); }
    uint64_t fee = 0, weight = 0;
    pthread_mutex_lock(&g_chain_mu);
    Chain *c = chain_of(n->network);
    Block *b = chain_block_by_hash(c, bh->h);
    for (int i = 0; b && i < b->ntx; i++) {
        ChainTx *ct = &b->txs[i];
        if (!ct->fee_known) ct->fee_known = tx_fee(c, n->wallet, &ct->tx->tx, &ct->fee);
        if (!ct->fee_known) continue;
        fee += ct->fee;
        weight += tx_weight(&ct->tx->tx);
    }
    pthread_mutex_unlock(&g_chain_mu);
    if (!b) future_ready_error(f, cbf_error_node_stopped());              /* no such block */
    else future_ready_u64(f, H(feerate_new(feerate_of(fee, weight))));
    return H(f);
}

/* The lowest fee rate of the mempool's transactions of known fee, else of the tip block's,
 * else the minimum relay fee rate (1 sat/vB). */
EXPORT uint64_t uniffi_bdkffi_fn_method_cbfclient_min_broadcast_feerate(uint64_t h) {
    Future *f;
    CbfNode *n = async_node(h, &f);
    if (!n) return H(f);
    uint64_t min = 0; int any = 0;
    pthread_mutex_lock(&g_chain_mu);
    Chain *c = chain_of(n->network);
    Block *tip = &c->blocks[c->nblocks - 1];
    ChainTx *sets[2] = { c->mem, tip->txs };
    int counts[2] = { c->nmem, tip->ntx };
    for (int k = 0; k < 2 && !any; k++)
        for (int i = 0; i < counts[k]; i++) {
            ChainTx *ct = &sets[k][i];
            if (!ct->fee_known) ct->fee_known = tx_fee(c, n->wallet, &ct->tx->tx, &ct->fee);
            if (!ct->fee_known) continue;
            uint64_t r = feerate_of(ct->fee, tx_weight(&ct->tx->tx));
            if (!any || r < min) min = r;
            any = 1;
        }
    pthread_mutex_unlock(&g_chain_mu);
    future_ready_u64(f, H(feerate_new(any ? min : 250)));
    return H(f);
}

/* ---------------------------------------------------------------- scan requests */

/* A request (or its builder) for a wallet: what the wallet had when the scan started. */
typedef struct {
    Obj o;
    pthread_mutex_t mu;
    int full;                                           /* full scan, or sync */
    int consumed;
    Wallet *wallet;                                     /* retained: its outputs tell what a tx spends */
    int network;
    uint32_t tip_height; uint8_t tip_hash[32];
    uint64_t start_time;
    int nkc; char *pub[2];                              /* full scan: the descriptors to derive from */
    uint8_t (*spks)[22]; int *spk_kc; uint32_t *spk_index; int nspk; /* sync: the revealed scripts */
    uint64_t inspector;                                 /* Kotlin handle, 0 for none */
} ScanRequest;

static void scan_drop(void *self) {
    ScanRequest *r = self;
    if (r->wallet) obj_release(r->wallet);
    free(r->pub[0]); free(r->pub[1]);
    free(r->spks); free(r->spk_kc); free(r->spk_index);
    if (r->inspector) {
        if (r->full) g_vt_fullscan_inspector.free(r->inspector);
        else g_vt_sync_inspector.free(r->inspector);
    }
    pthread_mutex_destroy(&r->mu);
}

OBJECT_EXPORTS(fullscanrequestbuilder)
OBJECT_EXPORTS(fullscanrequest)
OBJECT_EXPORTS(syncrequestbuilder)
OBJECT_EXPORTS(syncrequest)

static ScanRequest *scan_new(uint32_t type, int full) {
    ScanRequest *r = obj_new(sizeof(ScanRequest), type, scan_drop);
    pthread_mutex_init(&r->mu, NULL);
    r->full = full;
    return r;
}

static void scan_add_spk(ScanRequest *r, const uint8_t spk[22], int kc, uint32_t index) {
    r->spks = realloc(r->spks, (r->nspk + 1) * sizeof *r->spks);
    r->spk_kc = realloc(r->spk_kc, (r->nspk + 1) * sizeof *r->spk_kc);
    r->spk_index = realloc(r->spk_index, (r->nspk + 1) * sizeof *r->spk_index);
    memcpy(r->spks[r->nspk], spk, 22);
    r->spk_kc[r->nspk] = kc;
    r->spk_index[r->nspk++] = index;
}

static uint64_t start_scan(uint64_t wallet, int full, uint64_t start_time, RustCallStatus *st) {
    Wallet *w = obj_get(wallet, T_WALLET, st);
    if (!w) return 0;
    ScanRequest *r = scan_new(full ? T_FULLSCANREQUESTBUILDER : T_SYNCREQUESTBUILDER, full);
    obj_retain(w);
    r->wallet = w;
    r->network = w->network;
    r->start_time = start_time;
    wallet_tip(w, &r->tip_height, r->tip_hash);
    pthread_mutex_lock(&w->mu);
    r->nkc = w->nkc;
    for (int kc = 0; kc < w->nkc; kc++) {
        if (full) { r->pub[kc] = strdup(w->pub[kc]); continue; }
        for (int64_t i = 0; i <= w->last_revealed[kc]; i++) {
            uint8_t spk[22];
            derive_spk(w->pub[kc], kc, (uint32_t)i, spk);
            scan_add_spk(r, spk, kc, (uint32_t)i);
        }
    }
    pthread_mutex_unlock(&w->mu);
    return H(r);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_wallet_start_full_scan(uint64_t h, RustCallStatus *st) {
    return start_scan(h, 1, now_secs(), st);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_wallet_start_full_scan_at(uint64_t h, uint64_t start_time, RustCallStatus *st) {
    return start_scan(h, 1, start_time, st);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_wallet_start_sync_with_revealed_spks(uint64_t h, RustCallStatus *st) {
    return start_scan(h, 0, now_secs(), st);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_wallet_start_sync_with_revealed_spks_at(uint64_t h, uint64_t start_time, RustCallStatus *st) {
    return start_scan(h, 0, start_time, st);
}

/* Takes what a builder holds into a new object of `type` (a builder or a request); the builder
 * is consumed. NULL with RequestBuilderException.RequestAlreadyConsumed when it already was. */
static ScanRequest *scan_take(uint64_t h, uint32_t from, uint32_t to, RustCallStatus *st) {
    ScanRequest *b = obj_get(h, from, st);
    if (!b) return NULL;
    pthread_mutex_lock(&b->mu);
    if (b->consumed) {
        pthread_mutex_unlock(&b->mu);
        st_err(st, 1, 0);                               /* RequestBuilderException.RequestAlreadyConsumed */
        return NULL;
    }
    b->consumed = 1;
    ScanRequest *r = scan_new(to, b->full);
    r->wallet = b->wallet; b->wallet = NULL;
    r->network = b->network;
    r->tip_height = b->tip_height;
    memcpy(r->tip_hash, b->tip_hash, 32);
    r->start_time = b->start_time;
    r->nkc = b->nkc;
    memcpy(r->pub, b->pub, sizeof r->pub); memset(b->pub, 0, sizeof b->pub);
    r->spks = b->spks; r->spk_kc = b->spk_kc; r->spk_index = b->spk_index; r->nspk = b->nspk;
    b->spks = NULL; b->spk_kc = NULL; b->spk_index = NULL; b->nspk = 0;
    r->inspector = b->inspector; b->inspector = 0;
    pthread_mutex_unlock(&b->mu);
    return r;
}

static uint64_t scan_inspect(uint64_t h, uint32_t type, uint64_t inspector, RustCallStatus *st) {
    ScanRequest *r = scan_take(h, type, type, st);
    if (!r) {
        if (type == T_FULLSCANREQUESTBUILDER) g_vt_fullscan_inspector.free(inspector);
        else g_vt_sync_inspector.free(inspector);
        return 0;
    }
    if (r->inspector) {
        if (r->full) g_vt_fullscan_inspector.free(r->inspector);
        else g_vt_sync_inspector.free(r->inspector);
    }
    r->inspector = inspector;                           /* the lowered handle is ours */
    return H(r);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_fullscanrequestbuilder_inspect_spks_for_all_keychains(uint64_t h, uint64_t inspector, RustCallStatus *st) {
    return scan_inspect(h, T_FULLSCANREQUESTBUILDER, inspector, st);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_syncrequestbuilder_inspect_spks(uint64_t h, uint64_t inspector, RustCallStatus *st) {
    return scan_inspect(h, T_SYNCREQUESTBUILDER, inspector, st);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_fullscanrequestbuilder_build(uint64_t h, RustCallStatus *st) {
    ScanRequest *r = scan_take(h, T_FULLSCANREQUESTBUILDER, T_FULLSCANREQUEST, st);
    return r ? H(r) : 0;
}

EXPORT uint64_t uniffi_bdkffi_fn_method_syncrequestbuilder_build(uint64_t h, RustCallStatus *st) {
    ScanRequest *r = scan_take(h, T_SYNCREQUESTBUILDER, T_SYNCREQUEST, st);
    return r ? H(r) : 0;
}

/* A native full scan inspector object: it hands each script on to the caller's inspector it wraps. */
typedef struct { Obj o; uint64_t foreign; } FullScanInspector;

OBJECT_EXPORTS(fullscanscriptinspector)

EXPORT void uniffi_bdkffi_fn_method_fullscanscriptinspector_inspect(uint64_t h, RustBuffer keychain, uint32_t index,
                                                                    uint64_t script, RustCallStatus *st) {
    FullScanInspector *i = obj_get(h, T_FULLSCANINSPECTOR, st);
    if (!i) { rb_free(keychain); return; }
    Script *s = obj_get(script, T_SCRIPT, st);
    if (!s) { rb_free(keychain); return; }
    obj_retain(s);                                      /* the reference goes to the inspector */
    uint64_t out = 0;
    g_vt_fullscan_inspector.inspect(i->foreign, keychain, index, script, &out, st);
}

/* ---------------------------------------------------------------- the Esplora client */

typedef struct { Obj o; char *url; } EsploraClient;

static void esplora_drop(void *self) { free(((EsploraClient *)self)->url); }

OBJECT_EXPORTS(esploraclient)

EXPORT uint64_t uniffi_bdkffi_fn_constructor_esploraclient_new(RustBuffer url, RustCallStatus *st) {
    (void)st;
    EsploraClient *e = obj_new(sizeof(EsploraClient), T_ESPLORACLIENT, esplora_drop);
    e->url = rb_to_str(url);
    return H(e);
}

/* The client, or NULL with EsploraException.Minreq when its url is not an http(s) url. */
static EsploraClient *esplora_of(uint64_t h, RustCallStatus *st) {
    EsploraClient *e = obj_get(h, T_ESPLORACLIENT, st);
    if (!e) return NULL;
    const char *u = e->url, *host = NULL;
    if (!strncasecmp(u, "http://", 7)) host = u + 7;
    else if (!strncasecmp(u, "https://", 8)) host = u + 8;
    int ok = host && *host && *host != '/' && *host != ':';
    for (const char *p = u; ok && *p; p++) ok = *p > ' ' && *p != 0x7f;
    if (!ok) {
        char msg[512];
        snprintf(msg, sizeof msg, "InvalidUrl: %.400s is not an http(s) url", u);
        st_err(st, 1, 1, msg);                          /* EsploraException.Minreq(errorMessage) */
        return NULL;
    }
    return e;
}

/* Takes the request out for one scan; EsploraException.RequestAlreadyConsumed when it was used. */
static ScanRequest *request_take(uint64_t h, uint32_t type, RustCallStatus *st) {
    ScanRequest *r = obj_get(h, type, st);
    if (!r) return NULL;
    pthread_mutex_lock(&r->mu);
    int used = r->consumed;
    r->consumed = 1;
    pthread_mutex_unlock(&r->mu);
    if (used) { st_err(st, 13, 0); return NULL; }
    return r;
}

/* Hands the caller's inspector one script; 0 (with an internal error in st) when it failed. */
static int call_inspector(ScanRequest *r, int kc, uint32_t index, const uint8_t spk[22], uint64_t total, RustCallStatus *st) {
    if (!r->inspector) return 1;
    RustCallStatus cs = {0};
    uint64_t out = 0;                                   /* inspect returns nothing, but the bindings want a place */
    Script *s = script_new(spk, 22);                    /* the reference goes to the inspector */
    if (r->full) g_vt_fullscan_inspector.inspect(r->inspector, enum_result(kc + 1), index, H(s), &out, &cs);
    else g_vt_sync_inspector.inspect(r->inspector, H(s), total, &out, &cs);
    if (cs.code == 0) return 1;
    char *msg = cs.code == 2 ? rb_to_str(cs.error_buf) : (rb_free(cs.error_buf), strdup("error"));
    st_internal(st, "script inspector failed: %s", msg);
    free(msg);
    return 0;
}

/* A script has received an output in the chain or the mempool. */
static int spk_used(Chain *c, const uint8_t spk[22]) {
    for (int pass = 0; pass < 2; pass++) {
        int nb = pass == 0 ? c->nblocks : 1;
        for (int b = 0; b < nb; b++) {
            ChainTx *txs = pass == 0 ? c->blocks[b].txs : c->mem;
            int n = pass == 0 ? c->blocks[b].ntx : c->nmem;
            for (int j = 0; j < n; j++) {
                const Tx *t = &txs[j].tx->tx;
                for (int k = 0; k < t->nout; k++)
                    if (t->out[k].spk_len == 22 && !memcmp(t->out[k].spk, spk, 22)) return 1;
            }
        }
    }
    return 0;
}

/* An Esplora server answers a script's whole history: every block is looked at. */
static Update *esplora_update(ScanRequest *r, Interest *in) {
    pthread_mutex_lock(&g_chain_mu);
    Update *u = update_build(chain_of(r->network), r->wallet, in, r->tip_height, r->tip_hash, r->start_time, 1);
    pthread_mutex_unlock(&g_chain_mu);
    return u;
}

EXPORT uint64_t uniffi_bdkffi_fn_method_esploraclient_full_scan(uint64_t h, uint64_t request, uint64_t stop_gap,
                                                                uint64_t parallel_requests, RustCallStatus *st) {
    (void)parallel_requests;                            /* one in-process chain: nothing to run in parallel */
    if (!esplora_of(h, st)) return 0;
    ScanRequest *r = request_take(request, T_FULLSCANREQUEST, st);
    if (!r) return 0;
    if (stop_gap == 0) stop_gap = 1;
    Interest in = {0};
    int64_t last_used[2] = { -1, -1 };
    for (int kc = 0; kc < r->nkc; kc++) {
        for (uint32_t i = 0; (int64_t)i <= last_used[kc] + (int64_t)stop_gap; i++) {
            uint8_t spk[22];
            derive_spk(r->pub[kc], kc, i, spk);
            pthread_mutex_lock(&g_chain_mu);
            if (spk_used(chain_of(r->network), spk)) last_used[kc] = i;
            pthread_mutex_unlock(&g_chain_mu);
            in.spks = realloc(in.spks, (in.nspk + 1) * sizeof *in.spks);
            memcpy(in.spks[in.nspk++], spk, 22);
            if (!call_inspector(r, kc, i, spk, 0, st)) { free(in.spks); return 0; }
        }
    }
    Update *u = esplora_update(r, &in);
    memcpy(u->last_used, last_used, sizeof last_used);
    free(in.spks);
    return H(u);
}

EXPORT uint64_t uniffi_bdkffi_fn_method_esploraclient_sync(uint64_t h, uint64_t request, uint64_t parallel_requests,
                                                           RustCallStatus *st) {
    (void)parallel_requests;                            /* one in-process chain: nothing to run in parallel */
    if (!esplora_of(h, st)) return 0;
    ScanRequest *r = request_take(request, T_SYNCREQUEST, st);
    if (!r) return 0;
    for (int i = 0; i < r->nspk; i++)
        if (!call_inspector(r, r->spk_kc[i], r->spk_index[i], r->spks[i], r->nspk, st)) return 0;
    Interest in = { .spks = r->spks, .nspk = r->nspk };
    return H(esplora_update(r, &in));
}
