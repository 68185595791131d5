#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Inputs: the AARs that maven-dependency-plugin
# copied into $TARGET/aar/{main,test}/*.aar (unpacked here into <artifact>/, res patched for aapt v1).
#  - puts each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  - runs aapt v1 over src/main/res + every AAR's res/ -> R.java for the app, its extra packages
#    and every library package that has resources; plus resources.ap_ for Robolectric
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources mode);
#    Robolectric 4.18.1 reads only android_merged_manifest, android_resource_apk and
#    android_custom_package from it (assets travel inside the .ap_, via aapt -A)
set -euo pipefail
TARGET=$1 MANIFEST=$2 APP_RES=$3 APP_ASSETS=$4 FRAMEWORK=$5 PKG_FILE=$6 ANDROID_ALL_JAR=${7:-}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

extract() { # extract jar $2 into dir $1
  if command -v unzip >/dev/null; then unzip -qo "$2" -d "$1" || [ $? -le 1 ]  # 1: warnings only (an empty classes.jar)
  else (cd "$1" && jar xf "$2"); fi
}

# aapt2-era res that aapt v1 rejects, patched in our unpacked copy:
#  <id name="x"/>                       -> <item type="id" name="x"/>
#  <attr name="android:foo" format=".."/> (re-declaring a framework attr's format) -> format dropped
#  <dimen name="x">30%</dimen>          -> <item name="x" type="dimen" format="fraction">30%</item>
#  "@id/x" used before its "@+id/x" in the same layout (aapt v1 can't forward-reference) -> "@+id/x"
sanitize_res() {
  local f
  for f in "$1"/res/*/*.xml; do
    [ -f "$f" ] || continue; case "$f" in */values*/*) continue;; esac
    grep -q '"@id/' "$f" && sed -i 's#"@id/#"@+id/#g' "$f"
  done
  for f in "$1"/res/values*/*.xml "$1"/res/color*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([^<]*%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      "$f"
  done
}

# --- 1. unpack AARs; their classes onto the class paths ---------------------------------------
mkdir -p "$TARGET/classes" "$TARGET/test-classes"
for scope in main test; do
  dest=$TARGET/classes; [ $scope = test ] && dest=$TARGET/test-classes
  for aar in "$TARGET/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}/
    if [ ! -f "$d.stamp" ] || ! cmp -s "$aar" "$d.stamp"; then rm -rf "$d"; mkdir -p "$d"; extract "$d" "$aar"; sanitize_res "$d"; cp "$aar" "$d.stamp"; fi
    for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && extract "$dest" "$j"; done
  done
done

# --- 2. aapt ---------------------------------------------------------------------------------
app_pkg=$(grep -o '\bpackage="[^"]*"' "$MANIFEST" | head -1 | sed 's/package="\(.*\)"/\1/')
pkgs=()
[ -f "$PKG_FILE" ] && while read -r p; do p=${p%%#*}; p=${p// /}; [ -n "$p" ] && pkgs+=("$p"); done < "$PKG_FILE"
res_args=(-S "$APP_RES")                       # app first: it overrides libraries
for aar in "$TARGET/aar/main"/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}/
  [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ] && res_args+=(-S "${d}res")
  if [ -s "${d}R.txt" ]; then                  # library has resources -> needs its own R class
    p=$(grep -o '\bpackage="[^"]*"' "${d}AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$app_pkg" | sort -u | paste -sd: -)

GEN=$TARGET/generated-sources/r
OUT=$TARGET/android
rm -rf "$GEN"; mkdir -p "$GEN" "$OUT"
asset_args=(); [ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")
# framework resources newer than API 29 (see framework-ext.sh); must come before framework-res
fw_args=()
if [ -n "$ANDROID_ALL_JAR" ]; then
  ext=$OUT/framework-ext.apk
  [ -f "$ext" ] && [ "$ext" -nt "$ANDROID_ALL_JAR" ] || bash "$(dirname "$0")/framework-ext.sh" "$ANDROID_ALL_JAR" "$FRAMEWORK" "$ext"
  fw_args=(-I "$ext")
fi
fw_args+=(-I "$FRAMEWORK")
cmd=(aapt package -f -m --auto-add-overlay -0 arsc
     -M "$MANIFEST" "${fw_args[@]}" "${res_args[@]}" "${asset_args[@]}"
     -J "$GEN" -F "$OUT/resources.ap_")
[ "${AAPT_EXTRA_PACKAGES:-}" = 1 ] && cmd+=(--extra-packages "$extra")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"; echo >> "$OUT/aapt-command.txt"
"${cmd[@]}" 2> >(grep -v '^ResourceType W .*entry' >&2)   # ext/framework entry-count warnings are expected

# One full R.java (the manifest package) with its nested classes made non-final; every other
# package gets a stub R whose nested classes extend it. The JVM resolves a static field through
# superclasses and javac treats R.id.x reached that way as the same constant, so
# com.solrino.base.R.id.x == com.solrino.app.R.id.x, usable in switch labels, and library bytecode
# (getstatic androidx/appcompat/R$styleable.X) links. aapt's own --extra-packages does the same
# but writes a ~2.5 MB copy of the full R.java per package (93 MB for 38 packages here).
# Set AAPT_EXTRA_PACKAGES=1 to use it instead.
app_r=$GEN/${app_pkg//.//}/R.java
if [ "${AAPT_EXTRA_PACKAGES:-}" != 1 ]; then
  sed -i 's/public static final class /public static class /' "$app_r"
  kinds=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
  IFS=: read -ra extra_list <<< "$extra"
  for p in "${extra_list[@]}"; do
    [ -n "$p" ] || continue
    mkdir -p "$GEN/${p//.//}"
    { echo "package $p;"; echo "/** Generated: shares $app_pkg.R's ids. */"; echo "public final class R {"
      echo "    private R() {}"
      for k in $kinds; do echo "    public static final class $k extends $app_pkg.R.$k {}"; done
      echo "}"; } > "$GEN/${p//.//}/R.java"
  done
fi

# --- 3. Robolectric test config --------------------------------------------------------------
CFG=$TARGET/generated-test-resources/android/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
PROPS
