#!/bin/bash
# Backend stand-in routing (see stubs/java/stubs/backend/BackendServer.java).
# Run from anywhere; works on the project root (the parent of this script's folder).
#  (a) target/stub-hosts: every host name that src/main/java's http(s) URLs name -> 127.0.0.1
#      (read off the code each run, no list kept by hand), for -Djdk.net.hosts.file
#  (b) target/stub-keystore.p12 (one self-signed cert, a SAN per host) and target/stub-truststore.p12
#      trusting it, made with keytool when missing or when the host list changed
#  (c) prints the JVM options (one line) that the tests and the start command use.
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
t="$root/target"
mkdir -p "$t"
pw=changeit
ip=${STUB_ADDRESS:-127.0.0.1}   # a loopback address of its own lets several checkouts test at once

hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' "$root/src/main/java" | sed -E 's#^https?://##' | sort -u)
{
	echo "127.0.0.1 localhost"
	# this machine's own name too: with jdk.net.hosts.file set, InetAddress.getLocalHost() looks here
	hostname 2>/dev/null | sed "s/^/$ip /"
	for h in $hosts; do echo "$ip $h"; done
} >"$t/stub-hosts.new"

if ! cmp -s "$t/stub-hosts.new" "$t/stub-hosts" || [ ! -f "$t/stub-keystore.p12" ] || [ ! -f "$t/stub-truststore.p12" ]; then
	mv "$t/stub-hosts.new" "$t/stub-hosts"
	rm -f "$t/stub-keystore.p12" "$t/stub-truststore.p12" "$t/stub-cert.pem"
	san="dns:localhost,ip:127.0.0.1,ip:$ip"
	for h in $hosts; do san="$san,dns:$h"; done
	keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
		-dname "CN=backend stand-in" -ext "SAN=$san" \
		-keystore "$t/stub-keystore.p12" -storetype PKCS12 -storepass $pw -keypass $pw >&2
	keytool -exportcert -rfc -alias backend -keystore "$t/stub-keystore.p12" -storepass $pw -file "$t/stub-cert.pem" >&2
	keytool -importcert -noprompt -alias backend -file "$t/stub-cert.pem" \
		-keystore "$t/stub-truststore.p12" -storetype PKCS12 -storepass $pw >&2
else
	rm -f "$t/stub-hosts.new"
fi

echo "-Djdk.net.hosts.file=$t/stub-hosts -Djavax.net.ssl.trustStore=$t/stub-truststore.p12 -Djavax.net.ssl.trustStorePassword=$pw -Djavax.net.ssl.trustStoreType=PKCS12 -Dstub.keystore=$t/stub-keystore.p12 -Dstub.keystore.password=$pw -Dstub.data=$root/stubs/backend-data.json"
