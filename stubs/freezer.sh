#!/bin/sh
# Starts the stand-in for the freezer on a serial line (see stubs/Freezer.java, stubs/dsr_pty.c):
# builds target/libdsrpty.so (the cable's DSR line, for the PC Interface's LD_PRELOAD), makes the
# cable with socat: a pseudo-terminal pair /tmp/ttyCRF0 (the PC's port) <-> /tmp/ttyCRF1, and runs
# the stand-in freezer on /tmp/ttyCRF1 in the foreground; type faults into it (alarm 51, pf 0 5 30,
# clear, status). Ctrl-C stops it and the cable. Arguments go to the stand-in: [port] [clock speed].
cd "$(dirname "$0")/.." || exit 1
mkdir -p target
gcc -shared -fPIC -o target/libdsrpty.so stubs/dsr_pty.c -ldl || exit 1
rm -f /tmp/ttyCRF0 /tmp/ttyCRF1
socat pty,raw,echo=0,link=/tmp/ttyCRF0 pty,raw,echo=0,link=/tmp/ttyCRF1 &
SOCAT=$!
trap 'kill $SOCAT 2>/dev/null' EXIT INT TERM
while [ ! -e /tmp/ttyCRF1 ] || [ ! -e /tmp/ttyCRF0 ]; do sleep 0.1; done
java stubs/Freezer.java "${1:-/tmp/ttyCRF1}" ${2:+"$2"}
