#!/usr/bin/env bash
# Makes R (target/generated-sources/r) and target/res/resources.ap_ from src/main/res with Debian's aapt.
# The code reads view ids both as R.id and as R.ViewIds, so R also gets ViewIds, a copy of its id class.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/generated-sources/r target/res
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/res/resources.ap_ --auto-add-overlay
r=target/generated-sources/r/com/dravenex/sl2_valritor/R.java
ids=$(sed -n '/^    public static final class id {/,/^    }/p' "$r" | sed 's/class id {/class ViewIds {/')
{ sed '$d' "$r"; printf '%s\n}\n' "$ids"; } > "$r.new" && mv "$r.new" "$r"
