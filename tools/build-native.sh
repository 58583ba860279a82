#!/bin/sh
# Builds the project's native library librisk_check.so (src/main/c/risk_check.c) for the host.
# Usage: tools/build-native.sh [output dir]   (default: <project>/target/native)
set -e
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
OUT="${1:-$ROOT/target/native}"
if [ -z "$JAVA_HOME" ]; then
    JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")"
fi
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$OUT/librisk_check.so" "$ROOT/src/main/c/risk_check.c"
echo "built $OUT/librisk_check.so"
