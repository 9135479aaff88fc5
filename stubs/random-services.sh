#!/bin/sh
# Starts the stand-in for the random services that pd.random calls (qrandom.io, api.random.org,
# dieroller.example): stubs/RandomServiceStandIn.java on https://127.0.0.1:443 (root needed for
# port 443). At start it makes, in target/random-services/ (or $RANDOM_STANDIN_DIR), a hosts file
# that points the three names at 127.0.0.1 and a self-signed PKCS12 certificate for them, and it
# prints the JVM settings with which the programs reach it. Stop it with Ctrl-C.
HERE=$(cd "$(dirname "$0")" && pwd)
DIR=${RANDOM_STANDIN_DIR:-$HERE/../target/random-services}
mkdir -p "$DIR" || exit 1
DIR=$(cd "$DIR" && pwd)
PASS=changeit

echo "127.0.0.1 qrandom.io api.random.org dieroller.example" > "$DIR/hosts"
rm -f "$DIR/stand-in.p12"
keytool -genkeypair -keyalg RSA -keysize 2048 -validity 30 -alias stand-in \
    -dname "CN=qrandom.io" \
    -ext "SAN=dns:qrandom.io,dns:api.random.org,dns:dieroller.example,ip:127.0.0.1" \
    -storetype PKCS12 -keystore "$DIR/stand-in.p12" -storepass $PASS -keypass $PASS || exit 1

echo "Run the programs with:"
echo "  java -Djdk.net.hosts.file=$DIR/hosts -Djavax.net.ssl.trustStore=$DIR/stand-in.p12" \
     "-Djavax.net.ssl.trustStorePassword=$PASS -cp \"target/classes:target/lib/*\" pd.random.QRandomIo"
exec java "$HERE/RandomServiceStandIn.java" "$DIR/stand-in.p12" $PASS ${PORT:-443}
