#!/usr/bin/env bash
# Builds the JNI stand-ins (stubs/native/*.c) into OUT/lib<name>.so, the names System.loadLibrary
# expects; tests and the start put OUT on -Djava.library.path.
# Usage: native-stubs.sh SRC_DIR OUT_DIR JAVA_HOME
set -euo pipefail
src="$1"; out="$2"; jhome="$3"
inc="$jhome/include"
[ -f "$inc/jni.h" ] || inc="$(dirname "$jhome")/include"
mkdir -p "$out"
for c in "$src"/*.c; do
  name="$(basename "$c" .c)"
  so="$out/lib$name.so"
  if [ ! -f "$so" ] || [ "$c" -nt "$so" ]; then
    gcc -shared -fPIC -O1 -I"$inc" -I"$inc/linux" -o "$so" "$c"
  fi
done
