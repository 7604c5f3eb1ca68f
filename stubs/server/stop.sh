#!/usr/bin/env bash
# Stops the stand-in that start.sh <out-dir> started (the pid in <out-dir>/server.pid), if it still runs.
set -euo pipefail
pidfile="${1:?usage: stop.sh <out-dir>}/server.pid"
[ -f "$pidfile" ] || exit 0
pid="$(cat "$pidfile")"
if grep -qs "stubs/server/server.py" "/proc/$pid/cmdline" 2>/dev/null || ps -p "$pid" -o args= 2>/dev/null | grep -q server.py; then
  kill "$pid" 2>/dev/null || true
  for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
fi
rm -f "$pidfile"
