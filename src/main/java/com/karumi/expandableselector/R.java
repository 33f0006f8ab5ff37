package com.karumi.expandableselector;

public final class R {
  public static final class attr {
    public static final int animation_duration = 0x7f04002e;

    public static final int expandableItemStyle = 0x7f0400d8;

    public static final int hide_background_if_collapsed = 0x7f0400fe;

    public static final int hide_first_item_on_collapse = 0x7f0400ff;
  }
  public static final class layout {
    public static final int expandable_item_button=0x7f0b0144;

    public static final int expandable_item_image_button=0x7f0b0145;
  }
  public static final class styleable {
    public static final int[] expandable_selector = {
      0x7f04002e, 0x7f04008f, 0x7f0400a1, 0x7f0400d7,
      0x7f0400fe, 0x7f0400ff
    };
    public static final int expandable_selector_animation_duration = 0;
    public static final int expandable_selector_collapse_interpolator = 1;
    public static final int expandable_selector_container_interpolator = 2;
    public static final int expandable_selector_expand_interpolator = 3;
    public static final int expandable_selector_hide_background_if_collapsed = 4;
    public static final int expandable_selector_hide_first_item_on_collapse = 5;
  }
}
