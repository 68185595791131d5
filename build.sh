#!/usr/bin/env bash
# One command on a clean checkout: installs Debian's aapt (v1) and API 29 framework-res when
# missing, then runs Maven (default goal: test). Extra arguments go to mvn instead of "test".
set -euo pipefail
cd "$(dirname "$0")"
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
if [ ${#need[@]} -gt 0 ]; then
  sudo=; [ "$(id -u)" -eq 0 ] || sudo=sudo
  $sudo apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -qq "${need[@]}" >/dev/null
fi
[ $# -gt 0 ] || set -- test
exec mvn -B -ntp "$@"
