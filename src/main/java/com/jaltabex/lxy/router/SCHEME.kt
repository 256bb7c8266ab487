/*
 * Pairs each constant with a lowercase string value, and the companion value() looks a constant up
 * by that string. The lookup scans values() in declaration order and returns the first constant
 * whose value equals the input. It returns null when nothing matches.
 */
package com.jaltabex.lxy.router

enum class SCHEME constructor(val value: String) {
    A0000("a0000"),
    A0001("a0001"),
    A0002("a0002"),
    A0003("a0003"),
    A0004("a0004"),
    A0010("a0010"),
    A00010("a00010"),
    A0100("a0100"),
    A0102("a0102"),
    A0103("a0103"),
    A0104("a0104"),
    A0105("a0105"),
    A0106("a0106"),
    A0107("a0107"),
    A0108("a0108"),
    A0040("a0040"),
    A0041("a0041"),
    A0042("a0042"),
    A0043("a0043"),
    A0045("a0045"),
    A00451("a00451"),
    A0046("a0046"),
    A0050("a0050"),
    A0051("a0051"),
    A0052("a0052"),
    A0061("a0061"),
    A0062("a0062"),
    A0063("a0063"),
    A0064("a0064"),
    A0065("a0065"),
    A0011("a0011"),
    A0012("a0012"),
    A0013("a0013"),
    A0014("a0014"),
    A0015("a0015"),
    A0204("a0204"),
    A0205("a0205"),
    A0206("a0206"),
    A0207("a0207"),
    A0208("a0208"),
    A0211("a0211"),
    A0301("a0301"),
    A0302("a0302"),
    A0304("a0304"),
    A0305("a0305"),
    A0306("a0306"),
    A0309("a0309"),
    A0101("a0101"),
    A0200("a0200"),
    A00320("a00320"),
    A0201("a0201"),
    A0202("a0202"),
    A0203("a0203"),
    A0083("a0083"),
    A0085("a0085"),
    A0086("a0086"),
    A0093("a0093"),
    A0094("a0094"),
    A0095("a0095"),
    A100("a100"),
    A0066("a0066"),
    A0087("a0087"),
    A0501("a0501"),
    A0502("a0502"),
    A0503("a0503"),
    A0504("a0504"),
    A0505("a0505"),
    A0506("a0506"),
    A0507("a0507"),
    A0508("a0508"),
    A0509("a0509"),
    A0510("a0510"),
    A0511("a0511"),
    A0601("a0601"),
    A0602("a0602"),
    A0701("a0701"),
    A0801("a0801"),
    A0802("a0802"),
    A0803("a0803");

    companion object {
        /**
         * Linear scan over a fresh values() array. For example, value("a0101") returns A0101,
         * while value(null) or an unlisted string returns null, since every constant holds a
         * non-null value.
         */
        fun value(value: String?): SCHEME? {
            for (m in SCHEME.values()) {
                if (value == m.value) return m
            }
            return null
        }
    }
}
