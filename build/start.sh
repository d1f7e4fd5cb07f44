#!/usr/bin/env bash
# The start (README): builds, starts the web-service replacement (stubs/server) as its own process on
# 127.0.0.1:443, then the app from its launcher, SpleshActivity, under Robolectric (StartApp), which
# prints each screen's text and writes target/screens/*.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
java -cp target/test-classes -Dclinicstub.keystore=target/stub-keystore.p12 clinicstub.ClinicServer 443 > target/clinicstub.log 2>&1 &
server=$!
trap 'kill $server' EXIT
until grep -q listening target/clinicstub.log; do
  kill -0 $server 2>/dev/null || { cat target/clinicstub.log; exit 1; }
  sleep 0.2
done
mvn -B -q surefire:test -Dtest=StartApp -DtrimStackTrace=false
