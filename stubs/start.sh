#!/bin/bash
# Starts the local replacements that the app talks to, each unless it is already listening:
# the backend replacement (stubs/server, on 127.0.0.1:${VMS_SERVER_PORT:-8080}) and Azurite's blob
# service (npm package azurite, on 127.0.0.1:10000). Both keep running in the background; logs go to
# ${TMPDIR:-/tmp}/vms-backend.log and vms-azurite.log. The id of each process started here is added to
# stubs/.pids. Stop them with: bash stubs/stop.sh
cd "$(dirname "$0")" || exit 1
PORT=${VMS_SERVER_PORT:-8080}
LOGS=${TMPDIR:-/tmp}
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if ! up "$PORT"; then
    bash server/run.sh -version >/dev/null 2>&1 || true
    setsid nohup bash server/run.sh "-Dvms.server.port=$PORT" >"$LOGS/vms-backend.log" 2>&1 </dev/null &
    echo $! >>.pids
fi
if ! up 10000; then
    [ -d node_modules/azurite ] || npm install --no-audit --no-fund --loglevel=error >/dev/null || exit 1
    setsid nohup npm run blob >"$LOGS/vms-azurite.log" 2>&1 </dev/null &
    echo $! >>.pids
fi
for _ in $(seq 120); do
    up "$PORT" && up 10000 && exit 0
    sleep 1
done
echo "stubs did not start; see $LOGS/vms-backend.log and $LOGS/vms-azurite.log" >&2
exit 1
