package com.jallator.app;

public final class R {
  private R() {}

  public static final class drawable {
    public static int node_modules_reactnavigation_drawer_src_views_assets_toggledrawericon = 2131230889;

    public static int node_modules_reactnavigation_elements_src_assets_backicon = 2131230890;

    public static int node_modules_reactnavigation_elements_src_assets_backiconmask = 2131230891;

    public static int rn_edit_text_material = 2131230905;

    public static int src_assets_completemissionsimage = 2131230907;

    public static int src_assets_dontskipanydetailsimage = 2131230908;

    public static int src_assets_gamifylifeimage = 2131230909;

    public static int src_assets_loginbackground = 2131230910;

    public static int src_assets_noentry = 2131230911;

    public static int src_assets_offlineimage = 2131230912;

    public static int src_assets_passwordicon = 2131230913;

    public static int src_assets_spy = 2131230914;

    private drawable() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 2131361844;

    private integer() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_round = 2131558401;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131755037;

    public static int default_web_client_id = 2131755094;

    public static int gcm_defaultSenderId = 2131755110;

    public static int google_api_key = 2131755114;

    public static int google_app_id = 2131755115;

    public static int google_crash_reporting_api_key = 2131755116;

    public static int google_storage_bucket = 2131755117;

    public static int project_id = 2131755206;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 2131820554;

    private style() {}
  }
}
