#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): copies the sources that are in the build,
# unpacks the AARs Maven copied to target/aar (classes onto the class path, res for aapt), makes
# R and resources.ap_ with aapt, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
PKG="$1"
T=target
FW=/usr/share/android-framework-res/framework-res.apk

# 1. sources: src/main/java less build/out-of-build.txt
rm -rf $T/main-src && mkdir -p $T/main-src
(cd src/main/java && find . -type f | sed 's|^\./||') | awk '
  NR == FNR { if ($0 !~ /^#/ && $0 != "") out[n++] = $0; next }
  { for (i = 0; i < n; i++) { p = out[i]; if ($0 == p || (substr(p, length(p)) == "/" && index($0, p) == 1)) next } print }
' build/out-of-build.txt - > $T/main-src.list
tar -C src/main/java -cf - -T $T/main-src.list | tar -C $T/main-src -xf -

# 2. AARs: classes into target/classes (test AARs into target/test-classes), res rewritten for aapt 1
unpack() { # aar, classes dir
  local aar="$1" name d
  name=$(basename "$aar" .aar); d=$T/aar-x/$name
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*.jar' 2>/dev/null || true
    if [ -d "$d/res" ]; then
      # framework-res is API 29: resource folders for API 30+ go
      find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      # nor android:lStar (API 31); core's ColorStateListItem keeps its R field under an own attr
      find "$d/res" -name '*.xml' -exec sed -i -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' -e '/android:lStar/d' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      # nor percentages as dimensions (material 3 shape sizes): a plain 0dp instead
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#>[0-9.]+%</dimen>#>0dp</dimen>#g' {} +
      # aapt 1 knows no <macro>: put each macro's value where @macro/NAME is used
      perl -0777 -i -e '
        my %m; my @f = @ARGV; local @ARGV;
        for my $f (@f) { open my $h, "<", $f; local $/; my $t = <$h>; $m{$1} = $2 while $t =~ m{<macro name="([^"]+)">\s*([^<]*?)\s*</macro>}g }
        for my $f (@f) { open my $h, "<", $f; local $/; my $t = <$h>; close $h;
          $t =~ s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
          for (1..5) { $t =~ s{\@macro/([\w.]+)}{$m{$1} // "\@macro/$1"}ge }
          open $h, ">", $f; print $h $t }' $(find "$d/res" -name '*.xml') /dev/null
    fi
    touch "$d/.done"
  fi
  mkdir -p "$2/.aar-stamps"
  [ -f "$2/.aar-stamps/$name" ] && return 0
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 2>/dev/null || true
  done
  touch "$2/.aar-stamps/$name"
}
RES_ARGS=(); PKGS=(com.vallavel.alliance.core com.belravel.nba.mobileapp com.dranotix.tickets)
for aar in $T/aar/*.aar; do
  unpack "$aar" $T/classes
  name=$(basename "$aar" .aar); d=$T/aar-x/$name
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
for aar in $T/aar-all/*.aar; do
  [ -f "$T/aar/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done
[ -f src/main/extra-packages.txt ] && while read -r p; do [ -n "$p" ] && PKGS+=("$p"); done < src/main/extra-packages.txt

# 3. R and resources.ap_
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$PKG" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I $FW --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/resources.ap_

# 4. Robolectric's test config
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
CFG
