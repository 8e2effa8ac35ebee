/*
 * Groups file-name suffixes, each with its leading dot, into category arrays for images, video,
 * audio, archives and documents. The const vals give the one spelling of each suffix, and the
 * arrays photo, media, audio, rar_doc1, rar_doc2 and docSuffix are built from them when the object
 * is first initialized. A suffix belongs to a category only if it is listed in that array, not
 * merely declared nearby.
 */
package image.shartine.mobile.rai.constants

object FileFormat {
    const val jpg: String = ".jpg"
    const val jpeg: String = ".jpeg"
    const val png: String = ".png"
    const val gif: String = ".gif"
    const val bmp: String = ".bmp"
    const val webp: String = ".webp"
    /**
     * Six image suffixes, all lower-case, so an exact string comparison would not match a name
     * ending in .JPG.
     */
    val photo: Array<String> = arrayOf(
        jpg,
        jpeg,
        png,
        gif,
        bmp,
        webp
    )
    const val mp4: String = ".mp4"
    const val rm: String = ".rm"
    const val rmvb: String = ".rmvb"
    const val lzl_3gp: String = ".3gp"
    const val avi: String = ".avi"
    const val m4v: String = ".m4v"
    const val mov: String = ".mov"
    const val flv: String = ".flv"
    const val wmv: String = ".wmv"
    const val mkv: String = ".mkv"
    const val f4v: String = ".f4v"
    const val vob: String = ".vob"
    const val mpeg: String = ".mpeg"
    const val mpg: String = ".mpg"
    const val asf: String = ".asf"
    const val webm: String = ".webm"
    /**
     * Twelve video suffixes; m4v, mpg, asf and webm are declared above but not listed, so a check
     * against this array alone does not cover them.
     */
    val media: Array<String> = arrayOf(
        avi,
        mp4,
        lzl_3gp,
        rm,
        rmvb,
        mov,
        flv,
        wmv,
        mkv,
        f4v,
        vob,
        mpeg
    )
    const val mp3: String = ".mp3"
    const val m4a: String = ".m4a"
    const val aac: String = ".aac"
    const val flac: String = ".flac"
    const val wav: String = ".wav"
    const val wma: String = ".wma"
    const val opus: String = ".opus"
    const val ogg: String = ".ogg"
    const val amr: String = ".amr"
    const val awb: String = ".awb"
    /**
     * Nine audio suffixes; amr is declared above but not part of this array.
     */
    val audio: Array<String> = arrayOf(
        mp3,
        m4a,
        aac,
        flac,
        wav,
        wma,
        opus,
        ogg,
        awb
    )
    const val zip: String = ".zip"
    const val lzl_7z: String = ".7z"
    const val wim: String = ".wim"
    const val swm: String = ".swm"
    const val zipx: String = ".zipx"
    const val rar: String = ".rar"
    const val tar: String = ".tar"
    const val xpi: String = ".xpi"
    const val jar: String = ".jar"
    const val odt: String = ".odt"
    const val ods: String = ".ods"
    const val epub: String = ".epub"
    /**
     * Archive and packaged-document suffixes; unlike rar_doc2 this array does not contain zip.
     */
    val rar_doc1: Array<String> = arrayOf(
        odt,
        rar,
        lzl_7z,
        tar,
        wim,
        swm,
        zipx,
        jar,
        xpi,
        odt,
        ods,
        epub
    )
    /**
     * Same family of suffixes as rar_doc1 in another order, with zip included, so a .zip name
     * matches here but not there.
     */
    val rar_doc2: Array<String> = arrayOf(
        zip,
        lzl_7z,
        wim,
        zipx,
        xpi,
        ods,
        rar,
        tar,
        swm,
        jar,
        odt,
        epub
    )
    const val doc: String = ".doc"
    const val docx: String = ".docx"
    const val xls: String = ".xls"
    const val xlsx: String = ".xlsx"
    const val ppt: String = ".ppt"
    const val pptx: String = ".pptx"
    const val pdf: String = ".pdf"
    const val txt: String = ".txt"
    const val apk: String = ".apk"
    /**
     * The .apk.1 and .apk.1.1 spellings contain several dots, so a matching check has to compare
     * the end of the whole name rather than only the text after the last dot.
     */
    const val apk2: String = ".apk.1"
    /**
     * Private, so outside code reaches this value only through docSuffix.
     */
    private const val apk3: String = ".apk.1.1"
    const val azw3: String = ".azw3"
    const val mobi: String = ".mobi"
    const val csv: String = ".csv"
    const val cvs: String = ".cvs"
    /**
     * Upper-case spelling kept beside csv so that docSuffix matches either form under an exact
     * comparison.
     */
    const val CSV: String = ".CSV"

    const val slk: String = ".slk"
    const val ofd: String = ".ofd"
    const val dwg: String = ".dwg"
    const val xmind: String = ".xmind"

    /**
     * Declared as var over a mutable Array, so both the reference and its elements can be replaced
     * at runtime, and every lookup sees the current contents.
     */
    var docSuffix: Array<String> = arrayOf(
        doc,
        docx,
        xls,
        xlsx,
        ppt,
        pptx,
        pdf,
        txt,
        apk,
        apk2,
        apk3,
        zip,
        rar,
        lzl_7z,
        odt,
        zipx,
        tar,
        wim,
        swm,
        xpi,
        jar,
        epub,
        azw3,
        mobi,
        CSV,
        csv,
        ofd,
        dwg,
        xmind
    )
}
