// Stand-in for an obfuscated androidx.lifecycle object that MultiAdapter(25) holds; nothing reads it.
package androidx.lifecycle

class c0_2
