#!/usr/bin/env bash
# Starts the stand-in for the app's servers (server.py) on this machine: HTTPS on 443, 8081 and 8443, HTTP on 80, all on
# 127.0.0.1. Makes once, in <out-dir>, a self-signed certificate naming every host the app calls (and 127.0.0.1), a PKCS12
# trust store holding it (truststore.p12, password changeit) and a hosts file mapping those hosts to 127.0.0.1 (hosts), for
#   java -Djdk.net.hosts.file=<out-dir>/hosts -Djavax.net.ssl.trustStore=<out-dir>/truststore.p12
#        -Djavax.net.ssl.trustStorePassword=changeit -Drenlevel.catchup.baseUrl=http://127.0.0.1/
# Copies data/ to <out-dir>/data (the server works on that copy), starts the server in the background
# (<out-dir>/server.pid, <out-dir>/server.log) and waits until it answers. Stop it with stop.sh <out-dir>.
# STANDIN_IP (default 127.0.0.1) sets the loopback address it binds and the hosts file names, so that stand-ins of
# several checkouts can run side by side (then give maven -Dstandin.ip=<that address>).
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
mkdir -p "${1:?usage: start.sh <out-dir>}"
out="$(cd "$1" && pwd)"
bash "$here/stop.sh" "$out"
ip="${STANDIN_IP:-127.0.0.1}"
names="$(python3 "$here/server.py" --hosts)"
if [ ! -f "$out/truststore.p12" ] || [ "$here/server.py" -nt "$out/cert.pem" ]; then
  san="IP:$ip$(printf ',DNS:%s' $names localhost)"
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=RenleVel stand-in" -keyout "$out/key.pem" -out "$out/cert.pem" \
    -addext "subjectAltName=$san" -addext "basicConstraints=critical,CA:TRUE" -addext "extendedKeyUsage=serverAuth" 2>/dev/null
  rm -f "$out/truststore.p12"
  keytool -importcert -noprompt -alias stand-in -file "$out/cert.pem" -keystore "$out/truststore.p12" -storetype PKCS12 \
    -storepass changeit >/dev/null 2>&1
fi
printf "$ip %s\n" $names > "$out/hosts"
printf '127.0.0.1 %s\n' localhost "$(hostname)" >> "$out/hosts"
rm -rf "$out/data" && cp -r "$here/data" "$out/data"
nohup python3 "$here/server.py" --bind "$ip" --data "$out/data" --cert "$out/cert.pem" --key "$out/key.pem" > "$out/server.log" 2>&1 &
echo $! > "$out/server.pid"
for _ in $(seq 100); do
  kill -0 "$(cat "$out/server.pid")" 2>/dev/null || { cat "$out/server.log" >&2; echo "stand-in did not start" >&2; exit 1; }
  if python3 - "$out/cert.pem" "$ip" <<'PY' 2>/dev/null; then echo "stand-in answering (pid $(cat "$out/server.pid"), log $out/server.log)"; exit 0; fi
import http.client, ssl, sys
c = http.client.HTTPSConnection(sys.argv[2], 443, timeout=2, context=ssl.create_default_context(cafile=sys.argv[1]))
c.request("GET", "/api?task=isbypassactive&username=x", headers={"Host": "api.provider.example"})
assert c.getresponse().status == 200
c = http.client.HTTPConnection(sys.argv[2], 80, timeout=2)
c.request("GET", "/Nero/api.php")
assert c.getresponse().status == 200
PY
  sleep 0.1
done
echo "stand-in did not answer" >&2
exit 1
