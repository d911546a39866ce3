package com.zenrivia.cocoslib.iab;

public final class R {
	public static final class color {
		public static final int clr_normal=0x7f060000;
		public static final int clr_pressed=0x7f060001;
	}
	public static final class drawable {
		public static final int button=0x7f020072;
		public static final int panels_close=0x7f0200a2;
	}
	public static final class string {
		public static final int app_name=0x7f050002;
		public static final int certain=0x7f050001;
		public static final int operator_error=0x7f050000;
	}
}
