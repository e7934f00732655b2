#!/bin/bash
# Stops what stubs/start.sh started.
pkill -f 'vms-backend.jar' ; pkill -f 'azurite-blob' ; exit 0
