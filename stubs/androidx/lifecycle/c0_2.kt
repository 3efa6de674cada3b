// Stand-in for an androidx.lifecycle object that MultiAdapter(25) holds; nothing reads it.
package androidx.lifecycle

class c0_2
