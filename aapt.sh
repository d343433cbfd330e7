#!/bin/bash
# generate-sources step: unpack the AARs that Maven copied to target/aars, put their classes.jar
# into target/classes, fetch the web pages' renderers from npm into target/web,
# run aapt v1 over app + AAR res and assets (R.java + resource apk), write Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")"
dpkg -s aapt android-framework-res unzip >/dev/null 2>&1 ||
  { apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip; }
command -v npm >/dev/null || { apt-get update -qq && apt-get install -y -qq npm; }
T=$PWD/target; res=(); assets=(); pkgs=()
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  # an AAR whose R.txt is empty has no code that uses R: skip its R class
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
# JSXGraph and vis-network draw the graph/ and vis-network-6.0.0/ pages; kept once fetched
if [ ! -f "$T/web/graph/jsxgraphcore.js" ] || [ ! -f "$T/web/vis-network-6.0.0/vis-network.min.js" ]; then
  mkdir -p "$T/web/graph" "$T/web/vis-network-6.0.0"
  (cd "$T" && npm pack -q jsxgraph@1.13.3 vis-network@6.0.0 >/dev/null &&
    tar -xzOf jsxgraph-1.13.3.tgz package/distrib/jsxgraphcore.js > web/graph/jsxgraphcore.js &&
    tar -xzOf vis-network-6.0.0.tgz package/dist/vis-network.min.js > web/vis-network-6.0.0/vis-network.min.js)
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -A "$T/web" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
