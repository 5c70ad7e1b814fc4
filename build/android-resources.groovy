// Runs at generate-sources: puts the classes of every AAR dependency on the class path, links the
// resources of the AARs and the app with Debian's aapt2 into target/resources.ap_ and the R classes,
// and writes the config Robolectric reads to find them.
import java.util.zip.ZipFile

def base = project.basedir
def buildDir = new File(project.build.directory)
def aarDir = new File(buildDir, 'aar')
def classesDir = new File(project.build.outputDirectory)
def testClassesDir = new File(project.build.testOutputDirectory)
def genDir = new File(buildDir, 'generated-sources/r')
def frameworkRes = project.properties['android.frameworkRes']
def appPackage = project.properties['android.package']
def manifest = new File(base, 'src/main/AndroidManifest.xml')
// libraries that still use the old support library are rewritten to AndroidX first
def jetified = ['com.afollestad.material-dialogs', 'me.zhanghai.android.materialprogressbar']

def run = { List cmd ->
    def proc = cmd.collect { it.toString() }.execute()
    def out = new StringBuilder(), err = new StringBuilder()
    proc.waitForProcessOutput(out, err)
    if (proc.exitValue() != 0) {
        throw new RuntimeException("${cmd[0]} failed (${proc.exitValue()}):\n${out}${err}")
    }
}

def unzip = { File zip, File dest, Closure<Boolean> accept ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            if (e.directory || !accept(e.name)) return
            def f = new File(dest, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { os -> os << zf.getInputStream(e) }
        }
    }
}

def jetify = { File aar, File out ->
    def processorClass = Class.forName('com.android.tools.build.jetifier.processor.Processor')
    def configParser = Class.forName('com.android.tools.build.jetifier.core.config.ConfigParser')
    def fileMapping = Class.forName('com.android.tools.build.jetifier.processor.FileMapping')
    def config = configParser.getField('INSTANCE').get(null).loadDefaultConfig()
    def companion = processorClass.getField('Companion').get(null)
    def processor = companion.createProcessor3(config, false, false, true, false, false, null)
    processor.transform2([fileMapping.newInstance(aar, out)] as Set, true, false)
}

aarDir.mkdirs()
def libraries = []
project.artifacts.findAll { it.type == 'aar' }.each { artifact ->
    def dir = new File(aarDir, "${artifact.groupId}_${artifact.artifactId}-${artifact.version}")
    def aar = artifact.file
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        if (artifact.groupId in jetified) {
            def out = new File(aarDir, "${artifact.artifactId}-jetified.aar")
            jetify(aar, out)
            aar = out
        }
        unzip(aar, dir) { true }
    }
    def target = artifact.scope == 'test' ? testClassesDir : classesDir
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.each { jar -> unzip(jar, target) { it.endsWith('.class') } }
    def res = new File(dir, 'res')
    if (artifact.scope != 'test' && res.directory && res.list().length > 0) {
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        libraries << [name: dir.name, res: res, pkg: pkg]
    }
}

// The first commit's androidx.cardview.R keeps its ids: pin them instead of generating that class.
def cardviewR = new File(base, 'src/main/java/androidx/cardview/R.java')
def stableIds = new File(buildDir, 'stable-ids.txt')
def pinned = []
def type = null
cardviewR.eachLine { line ->
    def m = line =~ /static final class (\w+)/
    if (m) type = m[0][1]
    def v = line =~ /static final int (\w+) = (\d+);/
    if (v && type != 'styleable') {
        def name = type == 'style' ? v[0][1].replace('_', '.') : v[0][1]
        pinned << "${appPackage}:${type}/${name} = 0x${Long.toHexString(v[0][2] as long)}"
    }
}
stableIds.text = pinned.join('\n') + '\n'

def flatas = []
(libraries.reverse() + [[name: 'app', res: new File(base, 'src/main/res'), pkg: appPackage]]).each { lib ->
    def flata = new File(aarDir, "${lib.name}.flata")
    if (lib.name == 'app' || !flata.exists()) {
        run(['aapt2', 'compile', '--dir', lib.res, '-o', flata])
    }
    flatas << flata
}

genDir.mkdirs()
def extraPackages = libraries.collect { it.pkg }.findAll { it != 'androidx.cardview' && it != appPackage }.unique()
def link = ['aapt2', 'link', '-o', new File(buildDir, 'resources.ap_'), '-I', frameworkRes,
            '--manifest', manifest, '--auto-add-overlay', '--java', genDir,
            '--stable-ids', stableIds]
if (extraPackages) link += ['--extra-packages', extraPackages.join(':')]
flatas.each { link += ['-R', it] }
run(link)

def config = new File(testClassesDir, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
def props = ["android_merged_manifest=${manifest.absolutePath}",
             "android_resource_apk=${new File(buildDir, 'resources.ap_').absolutePath}",
             "android_custom_package=${appPackage}"]
def assets = new File(base, 'src/main/assets')
if (assets.directory) props << "android_merged_assets=${assets.absolutePath}"
config.text = props.join('\n') + '\n'
