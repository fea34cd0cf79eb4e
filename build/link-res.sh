#!/usr/bin/env bash
# Links the app's res/ with every AAR's res/ through Debian's aapt: R classes for the app and each
# library package, and the resource APK that Robolectric loads. Puts each AAR's classes.jar on the
# class paths (main AARs into target/classes, test AARs into target/test-classes).
set -euo pipefail
target=$1
base=$(dirname "$target")
aars=$target/aars
res=(-S "$base/src/main/res")
packages=
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  mkdir -p "$out"
  for aar in "$aars/$scope"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$out"
    [ $scope = test ] && continue
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects <id name="x"/>; the item form means the same.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$dir/res")
    fi
    packages=${packages:+$packages:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
# Robolectric's binary resources: where the APK and manifest lie.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dorsara.mp3musicplayer.free
PROPS
