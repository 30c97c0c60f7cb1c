#!/bin/sh
# Starts or stops the app's stand-in servers (index.js: parse-server + the neighbourhood REST API) on
# a PostgreSQL 15 of their own, all on 127.0.0.1.
#   stubs/server/server.sh start   fresh data: removes .run-$PORT, initdb, starts postgres and node,
#                                  waits for /parse/health, seeds (seed.js -> .run-$PORT/seed.json)
#   stubs/server/server.sh stop    stops node and postgres of .run-$PORT
# Env: PORT (default 1337), PGPORT (default 5433). Logs: .run-$PORT/server.log, .run-$PORT/pg.log.
# As root, postgres runs as the postgres user (it refuses root).
set -e
DIR=$(cd "$(dirname "$0")" && pwd)
PORT=${PORT:-1337}; PGPORT=${PGPORT:-5433}; export PORT PGPORT
RUN="$DIR/.run-$PORT"; PG=/usr/lib/postgresql/15/bin
as_pg() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }

stop() {
  [ -f "$RUN/node.pid" ] && kill "$(cat "$RUN/node.pid")" 2>/dev/null || true
  rm -f "$RUN/node.pid"
  [ -f "$RUN/pg/postmaster.pid" ] && as_pg "$PG/pg_ctl" -D "$RUN/pg" -m fast -w stop >/dev/null || true
}

start() {
  stop
  [ -x "$PG/initdb" ] || { apt-get update -q && apt-get install -y -q postgresql-15; }
  [ -d "$DIR/node_modules" ] || (cd "$DIR" && npm ci --no-audit --no-fund)
  rm -rf "$RUN"; mkdir -p "$RUN/pg"
  [ "$(id -u)" = 0 ] && chown -R postgres "$RUN"
  as_pg "$PG/initdb" -D "$RUN/pg" -U postgres --auth=trust -E UTF8 >/dev/null
  as_pg "$PG/pg_ctl" -D "$RUN/pg" -l "$RUN/pg.log" -w \
    -o "-p $PGPORT -c listen_addresses=127.0.0.1 -c unix_socket_directories=''" start >/dev/null
  "$PG/createdb" -h 127.0.0.1 -p "$PGPORT" -U postgres parse
  (cd "$RUN" && exec node "$DIR/index.js" </dev/null >server.log 2>&1) &
  echo $! > "$RUN/node.pid"
  i=0
  until curl -sf "http://127.0.0.1:$PORT/parse/health" >/dev/null; do
    i=$((i+1)); [ $i -lt 120 ] || { tail -20 "$RUN/server.log"; echo "server did not start" >&2; exit 1; }
    sleep 0.5
  done
  (cd "$RUN" && node "$DIR/seed.js")
  echo "stand-in servers on http://127.0.0.1:$PORT/ (seed: $RUN/seed.json)"
}

case "$1" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
