// Stand-in for the obfuscated Umeng feedback class com.umeng.fb.b_2 (the feedback agent; the name is the
// decompiler's), served by no registry. The app only declares a field of this type and never calls it.
package com.umeng.fb;

public class b_2 {
}
