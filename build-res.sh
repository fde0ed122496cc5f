# Run by Maven: unpacks the AARs (the kernel rewritten to androidx), makes R and the resources.
set -e
[ -d target/aar ] || mvn -B -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
cd target
for a in aar/*.aar; do [ -d ${a%.aar} ] || unzip -qo $a -d ${a%.aar}; done
sed -i 's/<id name=\("[^"]*"\)[^>]*\/>/<item type="id" name=\1\/>/' aar/*/res/values*/*.xml 2>/dev/null || true
k=aar/refresh-layout-kernel-2.0.6
mkdir -p jarjar generated-sources/r
cat > jarjar/rules <<'R'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.v4.view.ViewPager** androidx.viewpager.widget.ViewPager@1
rule android.support.v4.view.** androidx.core.view.@1
rule android.support.v4.content.** androidx.core.content.@1
rule android.support.v4.widget.NestedScrollView** androidx.core.widget.NestedScrollView@1
R
for a in org.pantsbuild:jarjar:1.7.2 org.ow2.asm:asm:7.0 org.ow2.asm:asm-commons:7.0; do
  [ -f $k/x.jar ] || mvn -B -q dependency:copy -Dartifact=$a -DoutputDirectory=jarjar
done
[ -f $k/x.jar ] || java -cp 'jarjar/*' org.pantsbuild.jarjar.Main process jarjar/rules $k/classes.jar $k/x.jar
S=; P=
for d in aar/*/; do
  for j in $d/*.jar; do unzip -qo $j -d classes; done
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J generated-sources/r -F app.ap_
