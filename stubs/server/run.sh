#!/bin/sh
# Starts the local replacement for the app's backend (see src/main/java/vms/backend/BackendServer.java).
# Builds it first when the jar is missing or older than its sources.
# JVM options pass through, e.g.:  stubs/server/run.sh -Dvms.server.port=8081
# It runs in the foreground; stop it with Ctrl-C, or when started in the background
# (stubs/server/run.sh > /tmp/vms-backend.log 2>&1 & echo $! > /tmp/vms-backend.pid)
# with: kill "$(cat /tmp/vms-backend.pid)"
set -e
DIR="$(cd "$(dirname "$0")" && pwd)"
JAR="$DIR/target/vms-backend.jar"
if [ ! -f "$JAR" ] || [ -n "$(find "$DIR/src" "$DIR/pom.xml" "$DIR/vms-schema.sql" -newer "$JAR" 2>/dev/null)" ]; then
    mvn -q -f "$DIR/pom.xml" package
fi
exec java "$@" -jar "$JAR"
