#!/bin/bash
# Stops what stubs/start.sh started: the process group of each id in stubs/.pids (each process was
# started by setsid, so its id is that of its group), then removes the record. Others are left alone.
cd "$(dirname "$0")" || exit 1
[ -f .pids ] && while read -r pid; do kill -- "-$pid" 2>/dev/null; done <.pids
rm -f .pids; exit 0
