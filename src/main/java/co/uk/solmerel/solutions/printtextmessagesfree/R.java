package co.uk.solmerel.solutions.printtextmessagesfree;

public final class R {
  private R() {}
  public static final class array {
    private array() {}
    public static int batch_array=2130903040;
    public static int colour_array=2130903041;
    public static int font_array=2130903042;
    public static int mms_array=2130903043;
    public static int sortingmethod_array=2130903044;
  }
  public static final class color {
    private color() {}
    public static int black=2131099681;
    public static int color_200=2131099698;
    public static int color_500=2131099699;
    public static int color_700=2131099700;
    public static int color_button=2131099701;
    public static int ic_launcher_background=2131099761;
    public static int textbox=2131100407;
    public static int textlabel=2131100408;
    public static int white=2131100411;
  }
  public static final class dimen {
    private dimen() {}
    public static int fab_margin=2131165330;
  }
  public static final class id {
    private id() {}
    public static int action_apps=2131296307;
    public static int action_missing=2131296321;
    public static int action_perm=2131296325;
    public static int action_privacy=2131296326;
    public static int action_review=2131296327;
    public static int action_settings=2131296328;
    public static int app_title=2131296344;
    public static int btnAdvanced=2131296368;
    public static int btnBack=2131296369;
    public static int btnBackup=2131296370;
    public static int btnCancel=2131296371;
    public static int btnPrint=2131296372;
    public static int btnPrintPDF=2131296373;
    public static int btnRemoveAds=2131296374;
    public static int btnResetDefault=2131296375;
    public static int btnRestore=2131296376;
    public static int btnSave=2131296377;
    public static int btnSelectBackup=2131296378;
    public static int btnSendBackup=2131296379;
    public static int btnSetDefault=2131296380;
    public static int btnUpgrade=2131296381;
    public static int btnUserGuide=2131296382;
    public static int lblBatchSize=2131296517;
    public static int lblFontSize=2131296518;
    public static int lblIncludeMMS=2131296519;
    public static int lblIntro=2131296520;
    public static int lblIntro1=2131296521;
    public static int lblIntro2=2131296522;
    public static int lblIntro3=2131296523;
    public static int lblIntro4=2131296524;
    public static int lblPreview=2131296525;
    public static int lblRecColour=2131296526;
    public static int lblSentColour=2131296527;
    public static int lblSortingMethod=2131296528;
    public static int lblTo=2131296529;
    public static int lblTrialMode=2131296530;
    public static int lblUpgrade=2131296531;
    public static int lblwebURL=2131296532;
    public static int linMakeBackup=2131296537;
    public static int linReSetDefault=2131296538;
    public static int linSelectFile=2131296539;
    public static int linSendBackup=2131296540;
    public static int linSetDefault=2131296541;
    public static int listViewMessages=2131296546;
    public static int myWebView=2131296608;
    public static int segBatchSize=2131296696;
    public static int segFontSize=2131296697;
    public static int segIncludeMMS=2131296698;
    public static int segRecColour=2131296699;
    public static int segSentColour=2131296700;
    public static int segSortingMethod=2131296701;
    public static int splash_activity_image=2131296722;
    public static int splash_activity_title=2131296723;
    public static int timer=2131296777;
    public static int toolbar=2131296782;
    public static int txtDateFrom=2131296794;
    public static int txtDateTo=2131296795;
  }
  public static final class layout {
    private layout() {}
    public static int activity_ad=2131492892;
    public static int activity_backup=2131492893;
    public static int activity_main=2131492894;
    public static int activity_missing=2131492895;
    public static int activity_print=2131492896;
    public static int activity_print_adv=2131492897;
    public static int activity_restore=2131492898;
    public static int activity_settings=2131492899;
    public static int activity_splash=2131492900;
    public static int activity_thread=2131492901;
    public static int activity_thread_adv=2131492902;
    public static int activity_upgrade=2131492903;
  }
  public static final class menu {
    private menu() {}
    public static int menu_main=2131623936;
  }
  public static final class mipmap {
    private mipmap() {}
    public static int ic_launcher=2131689472;
    public static int ic_launcher_foreground=2131689473;
    public static int ic_launcher_round=2131689474;
  }
  public static final class string {
    private string() {}
    public static int FontSize=2131820544;
    public static int RecColour=2131820545;
    public static int SUBinapp_SKU=2131820546;
    public static int SentColour=2131820547;
    public static int TrialMode=2131820548;
    public static int action_about=2131820576;
    public static int action_apps=2131820577;
    public static int action_facebook=2131820578;
    public static int action_missing=2131820579;
    public static int action_perm=2131820580;
    public static int action_privacy=2131820581;
    public static int action_review=2131820582;
    public static int action_settings=2131820583;
    public static int action_twitter=2131820584;
    public static int action_userguide=2131820585;
    public static int app_name=2131820587;
    public static int app_store=2131820588;
    public static int appopen_ad_unit_id=2131820590;
    public static int appopen_ad_unit_idXX=2131820591;
    public static int back=2131820592;
    public static int batchsize=2131820593;
    public static int btnAdvanced=2131820600;
    public static int btnBackup=2131820601;
    public static int btnCreateBackup=2131820602;
    public static int btnPrint=2131820603;
    public static int btnPrintPDF=2131820604;
    public static int btnRemoveAds=2131820605;
    public static int btnResetDefault=2131820606;
    public static int btnRestore=2131820607;
    public static int btnSelectBackup=2131820608;
    public static int btnSendBackup=2131820609;
    public static int btnSetDefault=2131820610;
    public static int btnUserGuide=2131820611;
    public static int cancel=2131820612;
    public static int inapp_SKU=2131820647;
    public static int includemms=2131820648;
    public static int interstitial_ad_unit_id=2131820649;
    public static int interstitial_ad_unit_idXX=2131820650;
    public static int lblIntro1_Backup=2131820652;
    public static int lblIntro1_Print=2131820653;
    public static int lblIntro1_Restore=2131820654;
    public static int lblIntro1_Thread=2131820655;
    public static int lblIntro2_Backup=2131820656;
    public static int lblIntro2_Restore=2131820657;
    public static int lblIntro2_Thread=2131820658;
    public static int lblIntro2_ThreadAdv=2131820659;
    public static int lblIntro3_Backup=2131820660;
    public static int lblIntro3_Restore=2131820661;
    public static int lblIntro3_ThreadAdv=2131820662;
    public static int lblIntro4_Backup=2131820663;
    public static int lblIntro4_Thread=2131820664;
    public static int lblIntro_Missing=2131820665;
    public static int lblIntro_Preview=2131820666;
    public static int lblIntro_Settings=2131820667;
    public static int lblTo_ThreadAdv=2131820668;
    public static int lblUpgrade=2131820669;
    public static int mainintro=2131820685;
    public static int ok=2131820785;
    public static int save=2131820798;
    public static int sharetext=2131820803;
    public static int sortingmethod=2131820806;
    public static int upgrade=2131820808;
    public static int weburl=2131820810;
  }
  public static final class style {
    private style() {}
    public static int Base_Theme_PrintTextMessages=2131886194;
    public static int CustomButton=2131886372;
    public static int Theme_PrintTextMessages=2131886706;
  }
  public static final class xml {
    private xml() {}
    public static int backup_rules=2132017152;
    public static int data_extraction_rules=2132017153;
    public static int file_paths=2132017154;
  }
}
