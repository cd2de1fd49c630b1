#!/bin/bash
# Starts the stand-in server for the app's backend and Google's web services by hand, in the
# foreground (the tests start it themselves with StandInServer.ensureRunning()).
# Try it: curl --cacert stubs/server/cert.pem https://localhost:8443/TMChain/index.json
set -euo pipefail
cd "$(dirname "$0")/../.."
GSON=~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
[ -f "$GSON" ] || mvn -B -q dependency:get -Dartifact=com.google.code.gson:gson:2.10.1
mkdir -p target/standin-server
javac -d target/standin-server -cp "$GSON" stubs/server/java/standin/server/*.java
exec java -cp "target/standin-server:$GSON" standin.server.StandInServer
