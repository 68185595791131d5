#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin): copies src/main/java and stubs/java into one staged
# source root, leaving out the files that src/main/excluded.txt names (paths below the source roots,
# one a line, '#' comments). They do not compile yet; README "Left out of the build" says why.
# javac only sees the staged root, so a file left out is not pulled back in through -sourcepath.
set -euo pipefail
ROOT=$1 OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
excl=$(mktemp); trap 'rm -f "$excl"' EXIT
[ -f "$ROOT/src/main/excluded.txt" ] && sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$ROOT/src/main/excluded.txt" | grep -v '^$' > "$excl" || true
for src in src/main/java stubs/java; do
  [ -d "$ROOT/$src" ] || continue
  (cd "$ROOT/$src" && find . -name '*.java' | sed 's#^\./##' | { grep -vxFf "$excl" || true; } | tar -cf - -T - | tar -xf - -C "$OUT")
done
echo "stage-sources: $(find "$OUT" -name '*.java' | wc -l) files staged, $(wc -l < "$excl") left out"
