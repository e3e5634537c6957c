/*
 * Holds 201 attr id constants, ATTR_1 to ATTR_201, spanning 2130771968 (ATTR_86) to 2130772332
 * (ATTR_44). Suffix order does not follow value order, so neighbouring names need not hold
 * neighbouring values; look a value up by its name, not by its position. Each is a compile-time
 * constant, so a reading class gets the value copied in when it compiles and sees an edit here
 * only once rebuilt.
 */
package net.brivolio.base;

/**
 * 存放attr相关id
 * 
 */
public final class AttrIds {
	
	/**
	 * ATTR_1 to ATTR_11, shuffled, fill 2130772219 to 2130772231 together with ATTR_30 and
	 * ATTR_31; for example ATTR_3 is 2130772224, six below ATTR_1.
	 */
	public static final int ATTR_1 = 2130772230;
	public static final int ATTR_2 = 2130772231;
	public static final int ATTR_3 = 2130772224;
	public static final int ATTR_4 = 2130772229;
	public static final int ATTR_5 = 2130772226;
	public static final int ATTR_6 = 2130772225;
	/**
	 * ATTR_8 (2130772219) is the lowest of that block and ATTR_2 (2130772231) the highest.
	 */
	public static final int ATTR_7 = 2130772220;
	public static final int ATTR_8 = 2130772219;
	public static final int ATTR_9 = 2130772221;
	public static final int ATTR_10 = 2130772227;
	public static final int ATTR_11 = 2130772228;
	/**
	 * ATTR_12 and ATTR_13 sit above the block at 2130772256 and 2130772252, four apart and in
	 * falling order.
	 */
	public static final int ATTR_12 = 2130772256;
	public static final int ATTR_13 = 2130772252;
	/**
	 * ATTR_14 drops to 2130772081; with ATTR_33, ATTR_32 and ATTR_135 it forms the run 2130772081
	 * to 2130772084.
	 */
	public static final int ATTR_14 = 2130772081;
	/**
	 * ATTR_15 to ATTR_29 hold exactly the fifteen values 2130772232 to 2130772246 in mixed order,
	 * starting one above ATTR_2.
	 */
	public static final int ATTR_15 = 2130772232;
	public static final int ATTR_16 = 2130772233;
	public static final int ATTR_17 = 2130772236;
	public static final int ATTR_18 = 2130772235;
	public static final int ATTR_19 = 2130772238;
	public static final int ATTR_20 = 2130772240;
	public static final int ATTR_21 = 2130772239;
	public static final int ATTR_22 = 2130772244;
	public static final int ATTR_23 = 2130772241;
	public static final int ATTR_24 = 2130772246;
	public static final int ATTR_25 = 2130772242;
	public static final int ATTR_26 = 2130772243;
	public static final int ATTR_27 = 2130772237;
	public static final int ATTR_28 = 2130772234;
	public static final int ATTR_29 = 2130772245;
	/**
	 * ATTR_30 and ATTR_31 supply 2130772222 and 2130772223, the two values between ATTR_9
	 * (2130772221) and ATTR_3 (2130772224).
	 */
	public static final int ATTR_30 = 2130772222;
	public static final int ATTR_31 = 2130772223;
	public static final int ATTR_32 = 2130772083;
	public static final int ATTR_33 = 2130772082;
	public static final int ATTR_34 = 2130772264;
	/**
	 * ATTR_35 to ATTR_38 are 2130772297, 2130772298, 2130772296 and 2130772299; ATTR_174, ATTR_50,
	 * ATTR_48, ATTR_49 and ATTR_39 carry the run on from 2130772300 to 2130772304.
	 */
	public static final int ATTR_35 = 2130772297;
	public static final int ATTR_36 = 2130772298;
	public static final int ATTR_37 = 2130772296;
	public static final int ATTR_38 = 2130772299;
	public static final int ATTR_39 = 2130772304;
	/**
	 * ATTR_40 to ATTR_42 are 2130771984, 2130771986 and 2130771985, so the last two are swapped
	 * against their suffixes.
	 */
	public static final int ATTR_40 = 2130771984;
	public static final int ATTR_41 = 2130771986;
	public static final int ATTR_42 = 2130771985;
	public static final int ATTR_43 = 2130772331;
	/**
	 * ATTR_44 (2130772332) is the largest value in the class; ATTR_43 and ATTR_176 sit just below
	 * at 2130772331 and 2130772330.
	 */
	public static final int ATTR_44 = 2130772332;
	public static final int ATTR_45 = 2130772054;
	public static final int ATTR_46 = 2130772261;
	public static final int ATTR_47 = 2130772258;
	public static final int ATTR_48 = 2130772302;
	public static final int ATTR_49 = 2130772303;
	public static final int ATTR_50 = 2130772301;
	public static final int ATTR_51 = 2130772257;
	public static final int ATTR_52 = 2130772003;
	/**
	 * ATTR_53 to ATTR_56 count up by one with the suffix, 2130772305 to 2130772308, and ATTR_91
	 * (2130772309) follows on.
	 */
	public static final int ATTR_53 = 2130772305;
	public static final int ATTR_54 = 2130772306;
	public static final int ATTR_55 = 2130772307;
	public static final int ATTR_56 = 2130772308;
	public static final int ATTR_57 = 2130772148;
	public static final int ATTR_58 = 2130772000;
	public static final int ATTR_59 = 2130772325;
	public static final int ATTR_60 = 2130772324;
	public static final int ATTR_61 = 2130772048;
	/**
	 * ATTR_62 to ATTR_69 fill exactly 2130772288 to 2130772295 but shuffled: ATTR_67 holds the
	 * lowest and ATTR_69 the highest.
	 */
	public static final int ATTR_62 = 2130772290;
	public static final int ATTR_63 = 2130772294;
	public static final int ATTR_64 = 2130772292;
	public static final int ATTR_65 = 2130772293;
	public static final int ATTR_66 = 2130772291;
	public static final int ATTR_67 = 2130772288;
	public static final int ATTR_68 = 2130772289;
	public static final int ATTR_69 = 2130772295;
	public static final int ATTR_70 = 2130772153;
	public static final int ATTR_71 = 2130771995;
	public static final int ATTR_72 = 2130771996;
	public static final int ATTR_73 = 2130771997;
	/**
	 * ATTR_74 (2130771994) comes before ATTR_71 to ATTR_73 (2130771995 to 2130771997) in value,
	 * though it is named after them.
	 */
	public static final int ATTR_74 = 2130771994;
	public static final int ATTR_75 = 2130771987;
	public static final int ATTR_76 = 2130772147;
	public static final int ATTR_77 = 2130772250;
	public static final int ATTR_78 = 2130772249;
	public static final int ATTR_79 = 2130772181;
	public static final int ATTR_80 = 2130771977;
	public static final int ATTR_81 = 2130771983;
	public static final int ATTR_82 = 2130772263;
	public static final int ATTR_83 = 2130772079;
	public static final int ATTR_84 = 2130772262;
	public static final int ATTR_85 = 2130772050;
	/**
	 * ATTR_86, 2130771968, is the smallest value here; ATTR_96 and ATTR_104 follow it at
	 * 2130771969 and 2130771970.
	 */
	public static final int ATTR_86 = 2130771968;
	public static final int ATTR_87 = 2130772280;
	public static final int ATTR_88 = 2130772253;
	public static final int ATTR_89 = 2130772270;
	public static final int ATTR_90 = 2130772269;
	public static final int ATTR_91 = 2130772309;
	public static final int ATTR_92 = 2130771998;
	public static final int ATTR_93 = 2130772002;
	public static final int ATTR_94 = 2130772051;
	public static final int ATTR_95 = 2130772149;
	public static final int ATTR_96 = 2130771969;
	public static final int ATTR_97 = 2130771993;
	public static final int ATTR_98 = 2130772255;
	public static final int ATTR_99 = 2130771988;
	public static final int ATTR_100 = 2130771981;
	public static final int ATTR_101 = 2130772145;
	public static final int ATTR_102 = 2130771990;
	public static final int ATTR_103 = 2130772001;
	public static final int ATTR_104 = 2130771970;
	public static final int ATTR_105 = 2130771992;
	public static final int ATTR_106 = 2130772144;
	public static final int ATTR_107 = 2130772287;
	public static final int ATTR_108 = 2130772251;
	public static final int ATTR_109 = 2130772007;
	public static final int ATTR_110 = 2130772004;
	public static final int ATTR_111 = 2130772281;
	/**
	 * ATTR_112 to ATTR_116 cover 2130772275 to 2130772279 with ATTR_113 and ATTR_114 swapped;
	 * ATTR_87 (2130772280) is the next value up.
	 */
	public static final int ATTR_112 = 2130772275;
	public static final int ATTR_113 = 2130772277;
	public static final int ATTR_114 = 2130772276;
	public static final int ATTR_115 = 2130772278;
	public static final int ATTR_116 = 2130772279;
	public static final int ATTR_117 = 2130771982;
	
	/**
	 * The break above starts no new range: ATTR_118 (2130772323) lies inside the span the earlier
	 * constants already cover.
	 */
	public static final int ATTR_118 = 2130772323;
	public static final int ATTR_119 = 2130772077;
	public static final int ATTR_120 = 2130772053;
	public static final int ATTR_121 = 2130772005;
	/**
	 * ATTR_122/ATTR_123 and ATTR_126/ATTR_127 are pairs one apart with the higher value on the
	 * lower suffix, such as 2130772329 then 2130772328.
	 */
	public static final int ATTR_122 = 2130772327;
	public static final int ATTR_123 = 2130772326;
	public static final int ATTR_124 = 2130771976;
	public static final int ATTR_125 = 2130772118;
	public static final int ATTR_126 = 2130772329;
	public static final int ATTR_127 = 2130772328;
	public static final int ATTR_128 = 2130772284;
	public static final int ATTR_129 = 2130772286;
	public static final int ATTR_130 = 2130772285;
	public static final int ATTR_131 = 2130772267;
	public static final int ATTR_132 = 2130772180;
	public static final int ATTR_133 = 2130771999;
	public static final int ATTR_134 = 2130772268;
	public static final int ATTR_135 = 2130772084;
	public static final int ATTR_136 = 2130771991;
	public static final int ATTR_137 = 2130771989;
	public static final int ATTR_138 = 2130772178;
	public static final int ATTR_139 = 2130772155;
	public static final int ATTR_140 = 2130772146;
	public static final int ATTR_141 = 2130772310;
	public static final int ATTR_142 = 2130772311;
	public static final int ATTR_143 = 2130772151;
	public static final int ATTR_144 = 2130772150;
	public static final int ATTR_145 = 2130772274;
	public static final int ATTR_146 = 2130772259;
	public static final int ATTR_147 = 2130772260;
	public static final int ATTR_148 = 2130772080;
	public static final int ATTR_149 = 2130772078;
	public static final int ATTR_150 = 2130772189;
	public static final int ATTR_151 = 2130772006;
	public static final int ATTR_152 = 2130772049;
	public static final int ATTR_153 = 2130772254;
	public static final int ATTR_154 = 2130772179;
	public static final int ATTR_155 = 2130772312;
	public static final int ATTR_156 = 2130772188;
	public static final int ATTR_157 = 2130772119;
	public static final int ATTR_158 = 2130772156;
	public static final int ATTR_159 = 2130771978;
	public static final int ATTR_160 = 2130772317;
	public static final int ATTR_161 = 2130771980;
	public static final int ATTR_162 = 2130772154;
	public static final int ATTR_163 = 2130772186;
	public static final int ATTR_164 = 2130772187;
	public static final int ATTR_165 = 2130772313;
	public static final int ATTR_166 = 2130772185;
	public static final int ATTR_167 = 2130772010;
	public static final int ATTR_168 = 2130772247;
	public static final int ATTR_169 = 2130772282;
	public static final int ATTR_170 = 2130772283;
	public static final int ATTR_171 = 2130772272;
	public static final int ATTR_172 = 2130772271;
	public static final int ATTR_173 = 2130772248;
	public static final int ATTR_174 = 2130772300;
	public static final int ATTR_175 = 2130772273;
	public static final int ATTR_176 = 2130772330;
	public static final int ATTR_177 = 2130772055;
	public static final int ATTR_178 = 2130772184;
	public static final int ATTR_179 = 2130771974;
	/**
	 * ATTR_180 to ATTR_185, with ATTR_160 (2130772317), fill 2130772316 to 2130772322; ATTR_185 is
	 * the lowest of them.
	 */
	public static final int ATTR_180 = 2130772322;
	public static final int ATTR_181 = 2130772320;
	public static final int ATTR_182 = 2130772319;
	public static final int ATTR_183 = 2130772321;
	public static final int ATTR_184 = 2130772318;
	public static final int ATTR_185 = 2130772316;
	public static final int ATTR_186 = 2130771979;
	public static final int ATTR_187 = 2130772266;
	public static final int ATTR_188 = 2130772265;
	public static final int ATTR_189 = 2130772052;
	public static final int ATTR_190 = 2130772183;
	public static final int ATTR_191 = 2130772152;
	/**
	 * ATTR_192 to ATTR_201 hold exactly the ten values 2130772209 to 2130772218, ATTR_192 lowest
	 * and ATTR_200 highest, with ATTR_201 (2130772210) out of step at the end.
	 */
	public static final int ATTR_192 = 2130772209;
	public static final int ATTR_193 = 2130772211;
	public static final int ATTR_194 = 2130772212;
	public static final int ATTR_195 = 2130772216;
	public static final int ATTR_196 = 2130772214;
	public static final int ATTR_197 = 2130772213;
	public static final int ATTR_198 = 2130772215;
	public static final int ATTR_199 = 2130772217;
	public static final int ATTR_200 = 2130772218;
	public static final int ATTR_201 = 2130772210;
	
}
