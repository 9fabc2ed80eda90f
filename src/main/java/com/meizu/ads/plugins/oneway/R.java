package com.meizu.ads.plugins.oneway;

public final class R {
   private R() {
   }

   public static final class xml {
      public static final int ow_b_file_paths = 2131689479;
      public static final int ow_file_paths = 2131689480;
      public static final int ow_g_file_path = 2131689481;

      private xml() {
      }
   }
}
