package com.meizu.ads.plugins.uniplay;

public final class R {
   private R() {
   }

   public static final class xml {
      public static final int uniplay_file_path = 2131689485;

      private xml() {
      }
   }
}
