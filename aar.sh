# Run by the pom: unpacks the AARs and has Debian's aapt write R for each package and the resources apk.
set -e
cd target
rm -rf aar gen && mkdir -p aar gen classes
pkgs=com.example.cuida; res=
for f in aars/*.aar; do
  d=aar/$(basename $f .aar); unzip -qo $f -d $d
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d classes; fi
  if [ -d $d/res ]; then
    find $d/res -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' {} +
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $pkgs -J gen -F app.ap_
javac -d classes $(find gen -name R.java)
