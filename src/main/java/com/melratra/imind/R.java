package com.melratra.imind;

public final class R {
    public static final class xml {
        public static final int searchable=0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int CustomActionBarTheme=0x7f070002;
        public static final int MyTheme_ActionBar_TitleTextStyle=0x7f070003;
        public static final int WhiteActionBar=0x7f070004;
        public static final int btnStyleSeagull=0x7f070005;
    }
    public static final class string {
        public static final int ApplicationActivity_DialogCaption_ConfirmLogout=0x7f060000;
        public static final int ApplicationActivity_DialogMessage_AreYouSureLogout=0x7f060001;
        public static final int ApplicationActivity_Title=0x7f060002;
        public static final int ApplicationActivity_Toast_PleaseCheckConnection=0x7f060003;
        public static final int ApplicationActivity_UIText_TimeLeftItem_Days=0x7f060004;
        public static final int ApplicationActivity_UIText_TimeLeftItem_Hours=0x7f060005;
        public static final int ApplicationActivity_UIText_TimeLeftItem_Minutes=0x7f060006;
        public static final int ApplicationActivity_UIText_TimeLeftItem_Seconds=0x7f060007;
        public static final int ApplicationName=0x7f060008;
        public static final int ChangePasswordActivity_Button_ChangePassword=0x7f060009;
        public static final int ChangePasswordActivity_DialogCaption_GeneralError=0x7f06000a;
        public static final int ChangePasswordActivity_DialogMessage_PasswordMismatch=0x7f06000b;
        public static final int ChangePasswordActivity_DialogMessage_PasswordTooShort=0x7f06000c;
        public static final int ChangePasswordActivity_TextView_InfoText=0x7f06000d;
        public static final int ChangePasswordActivity_TextView_NewPassword=0x7f06000e;
        public static final int ChangePasswordActivity_TextView_ReNewPassword=0x7f06000f;
        public static final int ChangePasswordActivity_Title=0x7f060010;
        public static final int CloudChangePassword_DialogCaption_GeneralError=0x7f060011;
        public static final int CloudChangePassword_DialogCaption_GeneralSuccess=0x7f060012;
        public static final int CloudChangePassword_DialogMessage_ChangingPassword=0x7f060013;
        public static final int CloudChangePassword_DialogMessage_ErrorInChangingPassword=0x7f060014;
        public static final int CloudConfirmRelease_DialogCaption_GeneralError=0x7f060015;
        public static final int CloudConfirmRelease_DialogCaption_GeneralSuccess=0x7f060016;
        public static final int CloudConfirmRelease_DialogMessage_ConfirmingRelease=0x7f060017;
        public static final int CloudConfirmRelease_DialogMessage_ErrorInConfirmRelease=0x7f060018;
        public static final int CloudForgotPasswordSendNew_DialogCaption_GeneralSuccess=0x7f060019;
        public static final int CloudForgotPasswordSendNew_DialogMessage_ErrorGeneratingPassword=0x7f06001a;
        public static final int CloudForgotPasswordSendNew_DialogMessage_GeneratingPassword=0x7f06001b;
        public static final int CloudGetAvailableQuestions_ErrorMessage_AnErrorOccuredWhenLoading=0x7f06001c;
        public static final int CloudGetAvailableQuestions_ProgBar_Loading=0x7f06001d;
        public static final int CloudGetReleases_ErrorMessage_AnErrorOccuredWhenLoading=0x7f06001e;
        public static final int CloudGetReleases_ProgBar_Loading=0x7f06001f;
        public static final int CloudGetSimpleQuestionList_ProgBar_Loading=0x7f060020;
        public static final int CloudGetSingleQuestionBasedOnID_ProgBar_Loading=0x7f060021;
        public static final int CloudGetTwoNewestGraphs_ErrorMessage_AnErrorOccuredWhenLoading=0x7f060022;
        public static final int CloudGetTwoNewestGraphs_ProgBar_Loading=0x7f060023;
        public static final int CloudLoginUser_DialogCaption_GeneralError=0x7f060024;
        public static final int CloudLoginUser_DialogMessage_ErrorLogginIn=0x7f060025;
        public static final int CloudLoginUser_DialogMessage_LogginIn=0x7f060026;
        public static final int CloudSaveQuestionAnswers_DialogCaption_GeneralError=0x7f060027;
        public static final int CloudSaveQuestionAnswers_DialogCaption_GeneralSuccess=0x7f060028;
        public static final int CloudSaveQuestionAnswers_DialogMessage_ErrorSavingAnswers=0x7f060029;
        public static final int CloudSaveQuestionAnswers_DialogMessage_SavingAnswers=0x7f06002a;
        public static final int CreateUserInterface_AnsweringTimeLeftText=0x7f06002b;
        public static final int CreateUserInterface_Button_ButtonConfirmRelease=0x7f06002c;
        public static final int CreateUserInterface_Button_ButtonSaveAvailableQuestionsText=0x7f06002d;
        public static final int CreateUserInterface_DialogCaption_GeneralError=0x7f06002e;
        public static final int CreateUserInterface_DialogMessage_PleaseAnswerToAtLeastOneQuestionBeforeSaving=0x7f06002f;
        public static final int CreateUserInterface_QuestionRelated_NoAvailableQuestionsAtTheMoment=0x7f060030;
        public static final int CreateUserInterface_QuestionsRelated_OpenQuestionAnswerBoxHint=0x7f060031;
        public static final int CreateUserInterface_ReleasesRelated_NoAvailableReleasesAtTheMoment=0x7f060032;
        public static final int CreateUserInterface_ResultsRelated_NoAvailableResultsAtTheMoment=0x7f060033;
        public static final int CreateUserInterface_SimpleQuestionsRelated_NoAvailableSimpleQuestionsAtTheMoment=0x7f060034;
        public static final int ForgotPaaswordActivity_DialogMessage_PleaseInputEmail=0x7f060035;
        public static final int ForgotPasswordActivity_Button_SendNewPassword=0x7f060036;
        public static final int ForgotPasswordActivity_TextView_EmailAddress=0x7f060037;
        public static final int ForgotPasswordActivity_TextView_InfoText=0x7f060038;
        public static final int ForgotPasswordActivity_Title=0x7f060039;
        public static final int MainActivity_Button_ForgotPW=0x7f06003a;
        public static final int MainActivity_Button_Login=0x7f06003b;
        public static final int MainActivity_CheckBox_RememberMe=0x7f06003c;
        public static final int MainActivity_TextView_Password=0x7f06003d;
        public static final int MainActivity_TextView_Username=0x7f06003e;
        public static final int MainActivity_Title=0x7f06003f;
        public static final int Menu_Text_Logout=0x7f060040;
        public static final int QuestionFragment_Title=0x7f060041;
        public static final int ReleaseFragment_Title=0x7f060042;
        public static final int ResultFragment_Title=0x7f060043;
        public static final int ResultsFragment_ButtonContent_ButtonMoreGraphs=0x7f060044;
        public static final int ResultsFragment_ButtonContent_FilterButtonLatest=0x7f060045;
        public static final int ResultsFragment_ButtonContent_FilterButtonSearch=0x7f060046;
        public static final int SearchList_Cancel=0x7f060047;
        public static final int SearchList_SearchHint=0x7f060048;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class menu {
        public static final int application=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_application=0x7f040000;
        public static final int activity_change_password=0x7f040001;
        public static final int activity_forgot_password=0x7f040002;
        public static final int activity_main=0x7f040003;
        public static final int activity_search_list=0x7f040004;
        public static final int custom_actionbar=0x7f040005;
        public static final int fragment_profile=0x7f040006;
        public static final int fragment_questions=0x7f040007;
        public static final int fragment_releases=0x7f040008;
        public static final int fragment_results=0x7f040009;
        public static final int list_item=0x7f04000a;
    }
    public static final class id {
        public static final int Menu_Logout=0x7f0b0024;
        public static final int backBtn=0x7f0b0017;
        public static final int buttonChangePassword=0x7f0b0007;
        public static final int buttonDefaultFilter=0x7f0b001d;
        public static final int buttonForgotPw=0x7f0b0014;
        public static final int buttonLogin=0x7f0b0013;
        public static final int buttonMoreResults=0x7f0b0022;
        public static final int buttonSendNewPassword=0x7f0b000b;
        public static final int buttonSpecifiedFilter=0x7f0b001e;
        public static final int checkBoxAutoLogin=0x7f0b0012;
        public static final int editTextEmailAddress=0x7f0b000a;
        public static final int editTextNewPassword=0x7f0b0004;
        public static final int editTextPassword=0x7f0b0011;
        public static final int editTextReNewPassword=0x7f0b0006;
        public static final int editTextUsername=0x7f0b000f;
        public static final int imageView1=0x7f0b0019;
        public static final int inputSearch=0x7f0b0016;
        public static final int linearLayoutQuestions=0x7f0b001a;
        public static final int linearLayoutReleases=0x7f0b001b;
        public static final int linearLayoutResultFilters=0x7f0b001c;
        public static final int linearLayoutResults=0x7f0b0021;
        public static final int linearLayoutSimpleQuestions=0x7f0b0020;
        public static final int list_view=0x7f0b0018;
        public static final int llWelcomeMessageForgot=0x7f0b0001;
        public static final int llWelcomeMessageLogin=0x7f0b000d;
        public static final int product_name=0x7f0b0023;
        public static final int realtabcontent=0x7f0b0000;
        public static final int relativeLayoutMainActivity=0x7f0b000c;
        public static final int scrollViewResults=0x7f0b001f;
        public static final int textViewChangePasswordInfoText=0x7f0b0002;
        public static final int textViewChangePasswordNewPassword=0x7f0b0003;
        public static final int textViewChangePasswordReNewPassword=0x7f0b0005;
        public static final int textViewForgotPasswordEmailAddress=0x7f0b0009;
        public static final int textViewForgotPasswordInfoText=0x7f0b0008;
        public static final int textViewPassword=0x7f0b0010;
        public static final int textViewUsername=0x7f0b000e;
        public static final int topRowLayout=0x7f0b0015;
    }
    public static final class drawable {
        public static final int comitemshape=0x7f020000;
        public static final int custom_btn_seagull=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int imind_logo=0x7f020003;
        public static final int imind_palkki=0x7f020004;
        public static final int imind_palkki_blue_part=0x7f020005;
        public static final int imind_palkki_logo_part=0x7f020006;
        public static final int message30_blue=0x7f020007;
        public static final int message30_gray=0x7f020008;
        public static final int question30_blue=0x7f020009;
        public static final int question30_gray=0x7f02000a;
        public static final int rounded_corners=0x7f02000b;
        public static final int score30_blue=0x7f02000c;
        public static final int score30_gray=0x7f02000d;
        public static final int tab_message=0x7f02000e;
        public static final int tab_question=0x7f02000f;
        public static final int tab_result=0x7f020010;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_horizontal_margin_half=0x7f080001;
        public static final int activity_horizontal_margin_quad=0x7f080002;
        public static final int activity_vertical_margin=0x7f080003;
        public static final int activity_vertical_margin_half=0x7f080004;
        public static final int activity_vertical_margin_quad=0x7f080005;
        public static final int titlebar_white_height=0x7f080006;
    }
    public static final class color {
        public static final int bgLightGray=0x7f090000;
        public static final int melraTraBlue=0x7f090001;
        public static final int red=0x7f090002;
        public static final int tabDark=0x7f090003;
        public static final int tabMedium=0x7f090004;
        public static final int tabTransparent=0x7f090005;
        public static final int white=0x7f090006;
    }
    public static final class attr {
    }
}
