/*
 * Groups small top-level helpers that build strings, write log lines and emit fastjson ASM
 * instructions; the JvmName annotation makes them static methods of a class named TextHelper for
 * Java callers. Many take a caller-owned StringBuilder, append to it in place and return the whole
 * builder's text, so any earlier content in that builder shows up in the result. Some return
 * nothing and leave the caller to read the builder back. The logging helpers pass a finished
 * message and tag to the Android, Jiguang or JPush logger.
 */
@file:JvmName("TextHelper")

package app.util.text

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.jiguang.af.JiguangLogHelper
import cn.jiguang.ap.JiguangLogger
import cn.jpush.android.helper.Logger
import cn.jzvd.Jzvd
import com.alibaba.fastjson.asm.MethodVisitor
import com.alibaba.fastjson.util.ASMUtils
import com.alibaba.fastjson.util.FieldInfo
import com.dorraro.tuxiaoliu.bean.MeNavBean
import com.dorraro.tuxiaoliu.util.ToastUtils
import com.umeng.commonsdk.debug.UMLogUtils
import java.util.ArrayList
import java.util.Arrays
import org.xmlpull.v1.XmlPullParser

/**
 * Maps value linearly by subtracting min, multiplying by scale and adding offset; for value 5, min
 * 2, scale 3 and offset 1 the result is (5 - 2) * 3 + 1 = 10.
 */
public fun scaleAndOffset(value: Float, min: Float, scale: Float, offset: Float): Float = (value - min) * scale + offset

/**
 * Reads the field's current text as a plain String, so later edits to the field do not change the
 * returned value.
 */
public fun getEditTextValue(text: EditText, name: String): String {
    return text.text.toString()
}

/**
 * Returns everything the builder holds after appending, not only the new part: a builder holding
 * "a." with name "x" and suffix ";" gives "a.x;".
 */
public fun appendFieldName(info: FieldInfo, builder: StringBuilder, suffix: String): String {
    builder.append(info.name)
    builder.append(suffix)
    return builder.toString()
}

public fun appendClassName(c: Class<*>, builder: StringBuilder): String {
    builder.append(c.getName())
    return builder.toString()
}

/**
 * Appends the descriptor text that fastjson's ASMUtils.desc produces for the class, then the
 * suffix, and returns the builder's full text.
 */
public fun appendAsmClassName(c: Class<*>, builder: StringBuilder, suffix: String): String {
    builder.append(ASMUtils.desc(c))
    builder.append(suffix)
    return builder.toString()
}

public fun concatWithInt(s: String, i: Int): String = StringBuilder(s).append(i).toString()

public fun concatWithLong(s: String, l: Long): String = s + l

public fun concatWithFragment(s: String, fragment: Fragment, s1: String): String = s + fragment + s1

/**
 * A null o is appended as the text null, so ("id=", null) gives "id=null".
 */
public fun concatWithObject(s: String, o: Any?): String = s + o

public fun concat(s: String, s1: String): String = StringBuilder(s).append(s1).toString()

public fun concatThree(s: String, s1: String, s2: String): String = s + s1 + s2

public fun appendUmengLog(s: String, builder: StringBuilder): String {
    builder.append(UMLogUtils.makeUrl(s))
    return builder.toString()
}

public fun appendIntChar(builder: StringBuilder, i: Int, c: Char): String {
    builder.append(i)
    builder.append(c)
    return builder.toString()
}

public fun appendIntString(builder: StringBuilder, i: Int, s: String): String {
    builder.append(i)
    builder.append(s)
    return builder.toString()
}

public fun appendTwo(builder: StringBuilder, s: String, s1: String): String {
    builder.append(s)
    builder.append(s1)
    return builder.toString()
}

public fun appendThree(builder: StringBuilder, s: String, s1: String, s2: String): String {
    builder.append(s)
    builder.append(s1)
    builder.append(s2)
    return builder.toString()
}

/**
 * Returns nothing; the caller reads the four appended strings back from its own builder.
 */
public fun appendFour(builder: StringBuilder, s: String, s1: String, s2: String, s3: String) {
    builder.append(s)
    builder.append(s1)
    builder.append(s2)
    builder.append(s3)
}

public fun appendPositionDescription(parser: XmlPullParser, builder: StringBuilder, s: String): String {
    builder.append(parser.getPositionDescription())
    builder.append(s)
    return builder.toString()
}

/**
 * Emits a method-call instruction with opcode i, the owner from ASMUtils.type(c), name s and
 * descriptor s1; the returned StringBuilder is new and empty and has no tie to the visitor.
 */
public fun visitClassMethod(c: Class<*>, visitor: MethodVisitor, i: Int, s: String, s1: String): StringBuilder {
    visitor.visitMethodInsn(i, ASMUtils.type(c), s, s1)
    return StringBuilder()
}

public fun newBuilder(s: String): StringBuilder = StringBuilder().append(s)

public fun buildStringWithInt(s: String, i: Int, s1: String): StringBuilder = StringBuilder().append(s).append(i).append(s1)

/**
 * Builds prefix, number, separator, number and suffix in order, so ("w=", 3, ",h=", 4, "") gives
 * w=3,h=4.
 */
public fun buildStringWithTwoInts(s: String, i: Int, s1: String, i1: Int, s2: String): StringBuilder = StringBuilder().append(s).append(i).append(s1).append(i1).append(s2)

/**
 * Only toastContext and message are used; the other arguments are ignored.
 */
public fun showToastWithContext(context: Context, s: String, s1: String, s2: String, toastContext: Context, message: String) {
    ToastUtils.showToast(toastContext, message)
}

/**
 * The message is the Jzvd hash code followed by s, logged at info level under tag s1; the caller's
 * builder keeps that text afterwards.
 */
public fun logJzvdHash(jzvd: Jzvd, builder: StringBuilder, s: String, s1: String) {
    builder.append(jzvd.hashCode())
    builder.append(s)
    Log.i(s1, builder.toString())
}

/**
 * The field descriptor passed to visitFieldInsn is the builder's entire text, so anything already
 * in the builder becomes part of it; s is the owner and s1 the field name.
 */
public fun visitClassWithName(c: Class<*>, builder: StringBuilder, visitor: MethodVisitor, i: Int, s: String, s1: String) {
    builder.append(ASMUtils.desc(c))
    visitor.visitFieldInsn(i, s, s1, builder.toString())
}

public fun addMeNavBean(s: String, i: Int, s1: String, list: ArrayList<MeNavBean>) {
    list.add(MeNavBean(s, i, s1))
}

/**
 * Logs s followed by the throwable's toString() under tag s1; logJiguangDebug and logWarning build
 * the same text for their own loggers.
 */
public fun logJiguangError(s: String, e: Throwable, s1: String) {
    JiguangLogHelper.d(s1, StringBuilder(s).append(e).toString())
}

public fun appendIntTwoStrings(builder: StringBuilder, i: Int, s: String, s1: String) {
    builder.append(i)
    builder.append(s)
    builder.append(s1)
}

public fun appendStringCharString(builder: StringBuilder, s: String, c: Char, s1: String) {
    builder.append(s)
    builder.append(c)
    builder.append(s1)
}

/**
 * A throwable without a message appends the text null, since StringBuilder.append writes a null
 * String that way.
 */
public fun logThrowableWithMessage(e: Throwable, builder: StringBuilder, s: String) {
    builder.append(e.message)
    JiguangLogHelper.d(s, builder.toString())
}

public fun appendBoolean(z: Boolean, builder: StringBuilder, s: String, s1: String) {
    builder.append(z.toString())
    builder.append(s)
    builder.append(s1)
}

/**
 * Only the first count arguments are passed to the format; if count exceeds the array size the
 * copy is padded with nulls, and a format needing more arguments than given throws. label is not used.
 */
public fun formatToTextView(args: Array<Any?>, count: Int, format: String, label: String, view: TextView) {
    view.setText(String.format(format, *Arrays.copyOf(args, count)))
}

public fun concatPair(s: String, s1: String): String = s + s1

public fun prefixWithInt(s: String, i: Int): String = s + i

public fun newBuilderWithTwo(s: String, s1: String, s2: String): StringBuilder = StringBuilder(s).append(s1).append(s2)

public fun logJiguangDebug(s: String, e: Throwable, s1: String) {
    JiguangLogger.f(s1, StringBuilder(s).append(e).toString())
}

public fun appendThreeVoid(builder: StringBuilder, s: String, s1: String, s2: String) {
    builder.append(s)
    builder.append(s1)
    builder.append(s2)
}

public fun logJiguangThrowable(e: Throwable, builder: StringBuilder, s: String) {
    builder.append(e.message)
    JiguangLogger.f(s, builder.toString())
}

public fun newBuilderPair(s: String, s1: String): StringBuilder = StringBuilder().append(s).append(s1)

public fun logWarning(s: String, e: Throwable, s1: String) {
    Logger.w(s1, s + e)
}

public fun logWarningThrowable(e: Throwable, builder: StringBuilder, s: String) {
    builder.append(e.message)
    Logger.ww(s, builder.toString())
}

// Trims like java.lang.String.trim (every char up to and including the space)
public fun isBlankAfterReplace(s: String, s1: String, s2: String): Boolean = TextUtils.isEmpty(s.trim { it <= ' ' }.replace(s1, s2))
