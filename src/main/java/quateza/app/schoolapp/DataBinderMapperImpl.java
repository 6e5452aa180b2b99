/*
 * Maps Android layout resource ids and root-view tag strings to data binding objects for the app's
 * 180 bound layouts. A static SparseIntArray turns an R.layout id into a dense internal number
 * from 1 to 180. getDataBinder divides that number into blocks of 50 to pick one of four switch
 * methods. The chosen method compares the root view's tag with the expected "layout/<name>_0"
 * string and then constructs the matching binding class, or throws if the tag differs. Two nested
 * holder classes hold the reverse tables: tag string to resource id, and binding-variable number
 * to name. collectDependencies supplies two further mappers that the data binding runtime can use
 * next to this one.
 */
package quateza.app.schoolapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import quateza.app.schoolapp.databinding.ActivityAddChildBindingImpl;
import quateza.app.schoolapp.databinding.ActivityAssessmentsOverviewBindingImpl;
import quateza.app.schoolapp.databinding.ActivityChangePasswordBindingImpl;
import quateza.app.schoolapp.databinding.ActivityCheckFileViewersBindingImpl;
import quateza.app.schoolapp.databinding.ActivityClosedQuizDetailsBindingImpl;
import quateza.app.schoolapp.databinding.ActivityCompletePaymentBindingImpl;
import quateza.app.schoolapp.databinding.ActivityComposeNewMessageBindingImpl;
import quateza.app.schoolapp.databinding.ActivityEventFormBindingImpl;
import quateza.app.schoolapp.databinding.ActivityFileEditBindingImpl;
import quateza.app.schoolapp.databinding.ActivityFilesAddBindingImpl;
import quateza.app.schoolapp.databinding.ActivityFilesBindingImpl;
import quateza.app.schoolapp.databinding.ActivityGalleryBindingImpl;
import quateza.app.schoolapp.databinding.ActivityGradeBookBindingImpl;
import quateza.app.schoolapp.databinding.ActivityGradeByCategoryBindingImpl;
import quateza.app.schoolapp.databinding.ActivityGradesDetailBindingImpl;
import quateza.app.schoolapp.databinding.ActivityGroupsBindingImpl;
import quateza.app.schoolapp.databinding.ActivityHomeWorkBindingImpl;
import quateza.app.schoolapp.databinding.ActivityHomeworkDetailsBindingImpl;
import quateza.app.schoolapp.databinding.ActivityHomeworkFormBindingImpl;
import quateza.app.schoolapp.databinding.ActivityHomeworkSubmissionsDetailsBindingImpl;
import quateza.app.schoolapp.databinding.ActivityIdentificationCodeBindingImpl;
import quateza.app.schoolapp.databinding.ActivityLibraryFileChooserBindingImpl;
import quateza.app.schoolapp.databinding.ActivityListViewBindingImpl;
import quateza.app.schoolapp.databinding.ActivityLoginPasswordBindingImpl;
import quateza.app.schoolapp.databinding.ActivityMainBindingImpl;
import quateza.app.schoolapp.databinding.ActivityMessageThreadBindingImpl;
import quateza.app.schoolapp.databinding.ActivityMyPaymentsBindingImpl;
import quateza.app.schoolapp.databinding.ActivityNewPostAttachmentsBindingImpl;
import quateza.app.schoolapp.databinding.ActivityNewPostDetailsBindingImpl;
import quateza.app.schoolapp.databinding.ActivityNotificationListBindingImpl;
import quateza.app.schoolapp.databinding.ActivityOpenedQuizDetailsBindingImpl;
import quateza.app.schoolapp.databinding.ActivityPaymentsHistoryBindingImpl;
import quateza.app.schoolapp.databinding.ActivityPhoneNumberBindingImpl;
import quateza.app.schoolapp.databinding.ActivityQuizzesBindingImpl;
import quateza.app.schoolapp.databinding.ActivityReportProblemBindingImpl;
import quateza.app.schoolapp.databinding.ActivitySetNewPasswordBindingImpl;
import quateza.app.schoolapp.databinding.ActivitySplashBindingImpl;
import quateza.app.schoolapp.databinding.ActivityTeacherGroupStudentListBindingImpl;
import quateza.app.schoolapp.databinding.ActivityVerificationBindingArImpl;
import quateza.app.schoolapp.databinding.ActivityVerificationBindingImpl;
import quateza.app.schoolapp.databinding.ActivityVideoPlayerBindingImpl;
import quateza.app.schoolapp.databinding.ActivityVotesBindingImpl;
import quateza.app.schoolapp.databinding.ActivityWalkthroughBindingImpl;
import quateza.app.schoolapp.databinding.ActivityWebViewBindingImpl;
import quateza.app.schoolapp.databinding.BottomNavigationBadgeBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetCategoryFilterLayoutBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetCommentBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetEditFileNameBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetEditGradesBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetEventLayoutBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetExamTypeLayoutBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetFileTypeBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetGradeColorLayoutBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetLanguageLayoutBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetNewFileCategoryBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetOnlinePaymentSuccessBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetPaymentCompletedBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetPaymentMethodBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetPaymentPendingBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetPaymentSuccessBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetPaymentsHistoryFilterBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetQuizQuestiosLayoutBindingImpl;
import quateza.app.schoolapp.databinding.BottomSheetStudentsNameLayoutBindingImpl;
import quateza.app.schoolapp.databinding.DialogChangeUrlBindingImpl;
import quateza.app.schoolapp.databinding.DialogColorsDetailsBindingImpl;
import quateza.app.schoolapp.databinding.DialogDeleteAlbumLayoutBindingImpl;
import quateza.app.schoolapp.databinding.DialogFullscreenVideoBindingImpl;
import quateza.app.schoolapp.databinding.DialogLayoutBindingImpl;
import quateza.app.schoolapp.databinding.DialogSendLinkFormBindingImpl;
import quateza.app.schoolapp.databinding.DialogWarningEventBindingImpl;
import quateza.app.schoolapp.databinding.EventsCardBindingImpl;
import quateza.app.schoolapp.databinding.ExoPlayerControlViewBindingImpl;
import quateza.app.schoolapp.databinding.FragmentCalendarBindingImpl;
import quateza.app.schoolapp.databinding.FragmentClosedQuizFreeTextQuestionBindingImpl;
import quateza.app.schoolapp.databinding.FragmentComposeMessageStudentListBindingImpl;
import quateza.app.schoolapp.databinding.FragmentComposeMessageTypesBindingImpl;
import quateza.app.schoolapp.databinding.FragmentEventsBindingImpl;
import quateza.app.schoolapp.databinding.FragmentFreeTextMessageBindingImpl;
import quateza.app.schoolapp.databinding.FragmentFullVoteChoiceListBindingImpl;
import quateza.app.schoolapp.databinding.FragmentGradesBindingImpl;
import quateza.app.schoolapp.databinding.FragmentHomeAbsencesBindingImpl;
import quateza.app.schoolapp.databinding.FragmentHomeBindingImpl;
import quateza.app.schoolapp.databinding.FragmentHomeworkDetailsBindingImpl;
import quateza.app.schoolapp.databinding.FragmentMainVoteBindingImpl;
import quateza.app.schoolapp.databinding.FragmentMessagesBindingImpl;
import quateza.app.schoolapp.databinding.FragmentMessagesInboxBindingImpl;
import quateza.app.schoolapp.databinding.FragmentMessagesSentBindingImpl;
import quateza.app.schoolapp.databinding.FragmentOpenedQuizFreeTextQuestionBindingImpl;
import quateza.app.schoolapp.databinding.FragmentQuizMcqQuestionBindingImpl;
import quateza.app.schoolapp.databinding.FragmentSettingsBindingImpl;
import quateza.app.schoolapp.databinding.FragmentStartNavigationMessageBindingImpl;
import quateza.app.schoolapp.databinding.FragmentStudentGoalsBindingImpl;
import quateza.app.schoolapp.databinding.FragmentStudentsSubmissionsOverviewBindingImpl;
import quateza.app.schoolapp.databinding.FragmentTeacherAbsencesBindingImpl;
import quateza.app.schoolapp.databinding.FragmentTeacherClosedExamFreeTextBindingImpl;
import quateza.app.schoolapp.databinding.FragmentTemplateMessagesBindingImpl;
import quateza.app.schoolapp.databinding.FragmentVacationsBindingImpl;
import quateza.app.schoolapp.databinding.FragmentVoteListBindingImpl;
import quateza.app.schoolapp.databinding.ImagePreviewDialogLayoutBindingImpl;
import quateza.app.schoolapp.databinding.ItemAddChildBindingImpl;
import quateza.app.schoolapp.databinding.ItemAnnouncementAttachmentBindingImpl;
import quateza.app.schoolapp.databinding.ItemAnnouncementBindingImpl;
import quateza.app.schoolapp.databinding.ItemAssignmentQuestionBottomSheetBindingImpl;
import quateza.app.schoolapp.databinding.ItemCardHomeEventSkeletonBindingImpl;
import quateza.app.schoolapp.databinding.ItemCardHomeExamsSkeletonBindingImpl;
import quateza.app.schoolapp.databinding.ItemCardHomeFileSkeletonBindingImpl;
import quateza.app.schoolapp.databinding.ItemCardHomeScreenBindingImpl;
import quateza.app.schoolapp.databinding.ItemCardHomeWorkBindingImpl;
import quateza.app.schoolapp.databinding.ItemChildListBindingImpl;
import quateza.app.schoolapp.databinding.ItemChildQuizBindingImpl;
import quateza.app.schoolapp.databinding.ItemClassBindingImpl;
import quateza.app.schoolapp.databinding.ItemClassroomBindingImpl;
import quateza.app.schoolapp.databinding.ItemClassroomSubjectBindingImpl;
import quateza.app.schoolapp.databinding.ItemColorIndicatorBindingImpl;
import quateza.app.schoolapp.databinding.ItemDuePaymentBindingImpl;
import quateza.app.schoolapp.databinding.ItemEventBindingImpl;
import quateza.app.schoolapp.databinding.ItemFileLibraryBindingImpl;
import quateza.app.schoolapp.databinding.ItemFileViewerBindingImpl;
import quateza.app.schoolapp.databinding.ItemFilesBindingImpl;
import quateza.app.schoolapp.databinding.ItemFilesCategoryHeaderBindingImpl;
import quateza.app.schoolapp.databinding.ItemFilesHeaderBindingImpl;
import quateza.app.schoolapp.databinding.ItemFilesTypeBindingImpl;
import quateza.app.schoolapp.databinding.ItemGoalsCategoryHeaderBindingImpl;
import quateza.app.schoolapp.databinding.ItemGradeCategoryBindingImpl;
import quateza.app.schoolapp.databinding.ItemGradeColorBindingImpl;
import quateza.app.schoolapp.databinding.ItemGradesAndCertificatesBindingImpl;
import quateza.app.schoolapp.databinding.ItemGradesDetailBindingImpl;
import quateza.app.schoolapp.databinding.ItemGradesDetailColorBindingImpl;
import quateza.app.schoolapp.databinding.ItemGroupsBindingImpl;
import quateza.app.schoolapp.databinding.ItemHomeGradeActivityBindingImpl;
import quateza.app.schoolapp.databinding.ItemHomeWorkActivityBindingImpl;
import quateza.app.schoolapp.databinding.ItemHomeWorkBindingImpl;
import quateza.app.schoolapp.databinding.ItemHomeWorkDueHeaderBindingImpl;
import quateza.app.schoolapp.databinding.ItemHomeWorkEarlierHeaderBindingImpl;
import quateza.app.schoolapp.databinding.ItemHomeWorkSubjectBindingImpl;
import quateza.app.schoolapp.databinding.ItemHomeWorkTypesBindingImpl;
import quateza.app.schoolapp.databinding.ItemInstructionBottomSheetBindingImpl;
import quateza.app.schoolapp.databinding.ItemLibraryClassroomBindingImpl;
import quateza.app.schoolapp.databinding.ItemMessagesInboxBindingImpl;
import quateza.app.schoolapp.databinding.ItemNewPostAttachmentBindingImpl;
import quateza.app.schoolapp.databinding.ItemNotificationMessageBindingImpl;
import quateza.app.schoolapp.databinding.ItemOverDuePaymentBindingImpl;
import quateza.app.schoolapp.databinding.ItemPaymentHistoryBindingImpl;
import quateza.app.schoolapp.databinding.ItemQuizQuestionBottomSheetBindingImpl;
import quateza.app.schoolapp.databinding.ItemQuizQuestionSelectionBindingImpl;
import quateza.app.schoolapp.databinding.ItemQuizTypeBindingImpl;
import quateza.app.schoolapp.databinding.ItemReceiptBindingImpl;
import quateza.app.schoolapp.databinding.ItemReceiptUploadBindingImpl;
import quateza.app.schoolapp.databinding.ItemStudentBindingImpl;
import quateza.app.schoolapp.databinding.ItemStudentGoalBindingImpl;
import quateza.app.schoolapp.databinding.ItemStudentGradeBindingImpl;
import quateza.app.schoolapp.databinding.ItemStudentNameOfGroupBindingImpl;
import quateza.app.schoolapp.databinding.ItemStudentNamesBindingImpl;
import quateza.app.schoolapp.databinding.ItemSubjectBindingImpl;
import quateza.app.schoolapp.databinding.ItemTeacherGradeBindingImpl;
import quateza.app.schoolapp.databinding.ItemTeacherGradeCategoryBindingImpl;
import quateza.app.schoolapp.databinding.ItemViolationStudentNameBindingImpl;
import quateza.app.schoolapp.databinding.ItemViolationTypeBindingImpl;
import quateza.app.schoolapp.databinding.ListItemCategoryBindingImpl;
import quateza.app.schoolapp.databinding.ListItemChoiceMoreBindingImpl;
import quateza.app.schoolapp.databinding.ListItemChoiceNormalSkeletonBindingImpl;
import quateza.app.schoolapp.databinding.ListItemFileAttachmentBindingImpl;
import quateza.app.schoolapp.databinding.ListItemHomeworkAttachmentBindingImpl;
import quateza.app.schoolapp.databinding.ListItemHomeworkStudentCommentBindingImpl;
import quateza.app.schoolapp.databinding.ListItemHomeworkTeacherCommentBindingImpl;
import quateza.app.schoolapp.databinding.ListItemImageQuestionChoiceBindingImpl;
import quateza.app.schoolapp.databinding.ListItemLinkFileAttachmentBindingImpl;
import quateza.app.schoolapp.databinding.ListItemMessageOptionBindingImpl;
import quateza.app.schoolapp.databinding.ListItemMessageThreadLinkBindingImpl;
import quateza.app.schoolapp.databinding.ListItemMessageThreadMeBindingImpl;
import quateza.app.schoolapp.databinding.ListItemMessageThreadOtherBindingImpl;
import quateza.app.schoolapp.databinding.ListItemMessagesInboxAttachmentBindingImpl;
import quateza.app.schoolapp.databinding.ListItemNormalFileAttachmentBindingImpl;
import quateza.app.schoolapp.databinding.ListItemQuestionChoiceBindingImpl;
import quateza.app.schoolapp.databinding.ListItemStudentAddAttachmentBindingImpl;
import quateza.app.schoolapp.databinding.ListItemStudentNameBindingImpl;
import quateza.app.schoolapp.databinding.ListItemStudentSubmissionBindingImpl;
import quateza.app.schoolapp.databinding.ListItemStudentsInitialsBindingImpl;
import quateza.app.schoolapp.databinding.ListItemTemplateMessageBindingImpl;
import quateza.app.schoolapp.databinding.ListItemVoteChoiceNormalLargeBindingImpl;
import quateza.app.schoolapp.databinding.ListItemVoteChoiceNormalSmallBindingImpl;

/**
 * Has no instance fields. All of its state is the static tables filled in static initializers, so
 * separate instances give the same answers for the same inputs. The outer table and the numbering
 * constants are built when this class is initialized. The two nested holder tables are built
 * later, on their first use.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder reads 0 as "not mapped here". A layout numbered 0 could therefore never be
   * bound. The numbers must stay contiguous and in the same order the helper switches use, because
   * the helper is chosen purely by arithmetic on this value.
   */
  private static final int LAYOUT_ACTIVITYADDCHILD = 1;

  /**
   * These constants are both the values stored in INTERNAL_LAYOUT_ID_LOOKUP and the case labels of
   * the helper switches. They must remain compile-time constants, meaning static final int fields
   * initialized with a literal, or the case labels stop compiling. Numbers follow layout-name
   * order: activity_ layouts take 1 to 43 and bottom_ layouts take 44 to 62.
   */
  private static final int LAYOUT_ACTIVITYASSESSMENTSOVERVIEW = 2;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 3;

  private static final int LAYOUT_ACTIVITYCHECKFILEVIEWERS = 4;

  private static final int LAYOUT_ACTIVITYCLOSEDQUIZDETAILS = 5;

  private static final int LAYOUT_ACTIVITYCOMPLETEPAYMENT = 6;

  private static final int LAYOUT_ACTIVITYCOMPOSENEWMESSAGE = 7;

  private static final int LAYOUT_ACTIVITYEVENTFORM = 8;

  private static final int LAYOUT_ACTIVITYFILEEDIT = 9;

  private static final int LAYOUT_ACTIVITYFILES = 10;

  private static final int LAYOUT_ACTIVITYFILESADD = 11;

  private static final int LAYOUT_ACTIVITYGALLERY = 12;

  private static final int LAYOUT_ACTIVITYGRADEBOOK = 13;

  private static final int LAYOUT_ACTIVITYGRADEBYCATEGORY = 14;

  private static final int LAYOUT_ACTIVITYGRADESDETAIL = 15;

  private static final int LAYOUT_ACTIVITYGROUPS = 16;

  private static final int LAYOUT_ACTIVITYHOMEWORK = 17;

  private static final int LAYOUT_ACTIVITYHOMEWORKDETAILS = 18;

  private static final int LAYOUT_ACTIVITYHOMEWORKFORM = 19;

  private static final int LAYOUT_ACTIVITYHOMEWORKSUBMISSIONSDETAILS = 20;

  private static final int LAYOUT_ACTIVITYIDENTIFICATIONCODE = 21;

  private static final int LAYOUT_ACTIVITYLIBRARYFILECHOOSER = 22;

  private static final int LAYOUT_ACTIVITYLISTVIEW = 23;

  private static final int LAYOUT_ACTIVITYLOGINPASSWORD = 24;

  /**
   * Worked dispatch for activity_main: its number is 25, and (25 - 1) / 50 = 0.
   * internalGetViewDataBinding0 therefore handles it and returns an ActivityMainBindingImpl when
   * the root tag equals "layout/activity_main_0".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 25;

  private static final int LAYOUT_ACTIVITYMESSAGETHREAD = 26;

  private static final int LAYOUT_ACTIVITYMYPAYMENTS = 27;

  private static final int LAYOUT_ACTIVITYNEWPOSTATTACHMENTS = 28;

  private static final int LAYOUT_ACTIVITYNEWPOSTDETAILS = 29;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONLIST = 30;

  private static final int LAYOUT_ACTIVITYOPENEDQUIZDETAILS = 31;

  private static final int LAYOUT_ACTIVITYPAYMENTSHISTORY = 32;

  private static final int LAYOUT_ACTIVITYPHONENUMBER = 33;

  private static final int LAYOUT_ACTIVITYQUIZZES = 34;

  private static final int LAYOUT_ACTIVITYREPORTPROBLEM = 35;

  private static final int LAYOUT_ACTIVITYSETNEWPASSWORD = 36;

  private static final int LAYOUT_ACTIVITYSPLASH = 37;

  private static final int LAYOUT_ACTIVITYTEACHERGROUPSTUDENTLIST = 38;

  /**
   * One internal number covers both the default and the "layout-ar" folder version of
   * activity_verification. The case for 39 tells them apart by tag and builds a different binding
   * class for each. Giving the folder variant its own number would also need a second
   * INTERNAL_LAYOUT_ID_LOOKUP key, which cannot exist because both versions share one R.layout id.
   */
  private static final int LAYOUT_ACTIVITYVERIFICATION = 39;

  private static final int LAYOUT_ACTIVITYVIDEOPLAYER = 40;

  private static final int LAYOUT_ACTIVITYVOTES = 41;

  private static final int LAYOUT_ACTIVITYWALKTHROUGH = 42;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 43;

  /**
   * The bottom_ layouts run from 44, bottom_navigation_badge, to 62,
   * bottom_sheet_students_name_layout. This range crosses the first block boundary: 44 to 50 are
   * handled by internalGetViewDataBinding0 and 51 to 62 by internalGetViewDataBinding1.
   */
  private static final int LAYOUT_BOTTOMNAVIGATIONBADGE = 44;

  private static final int LAYOUT_BOTTOMSHEETCATEGORYFILTERLAYOUT = 45;

  private static final int LAYOUT_BOTTOMSHEETCOMMENT = 46;

  private static final int LAYOUT_BOTTOMSHEETEDITFILENAME = 47;

  private static final int LAYOUT_BOTTOMSHEETEDITGRADES = 48;

  private static final int LAYOUT_BOTTOMSHEETEVENTLAYOUT = 49;

  /**
   * 50 is the last number in block 0, since (50 - 1) / 50 = 0, so its case must stay in
   * internalGetViewDataBinding0. If this case moved to another helper, the switch in
   * internalGetViewDataBinding0 would miss it. getDataBinder would then return null for a
   * registered layout instead of a binding.
   */
  private static final int LAYOUT_BOTTOMSHEETEXAMTYPELAYOUT = 50;

  /**
   * 51 opens block 1: (51 - 1) / 50 = 1 routes it to internalGetViewDataBinding1. Inserting a new
   * layout name that sorts earlier renumbers every later constant. That moves one case across each
   * block boundary into the next helper, and the helpers must be edited to match.
   */
  private static final int LAYOUT_BOTTOMSHEETFILETYPE = 51;

  private static final int LAYOUT_BOTTOMSHEETGRADECOLORLAYOUT = 52;

  private static final int LAYOUT_BOTTOMSHEETLANGUAGELAYOUT = 53;

  private static final int LAYOUT_BOTTOMSHEETNEWFILECATEGORY = 54;

  private static final int LAYOUT_BOTTOMSHEETONLINEPAYMENTSUCCESS = 55;

  private static final int LAYOUT_BOTTOMSHEETPAYMENTCOMPLETED = 56;

  private static final int LAYOUT_BOTTOMSHEETPAYMENTMETHOD = 57;

  private static final int LAYOUT_BOTTOMSHEETPAYMENTPENDING = 58;

  private static final int LAYOUT_BOTTOMSHEETPAYMENTSUCCESS = 59;

  private static final int LAYOUT_BOTTOMSHEETPAYMENTSHISTORYFILTER = 60;

  private static final int LAYOUT_BOTTOMSHEETQUIZQUESTIOSLAYOUT = 61;

  private static final int LAYOUT_BOTTOMSHEETSTUDENTSNAMELAYOUT = 62;

  /**
   * The dialog_ layouts occupy 63 to 69. They are followed by the single-layout prefixes
   * events_card at 70 and exo_player_control_view at 71, then the fragment_ layouts from 72 to 97.
   */
  private static final int LAYOUT_DIALOGCHANGEURL = 63;

  private static final int LAYOUT_DIALOGCOLORSDETAILS = 64;

  private static final int LAYOUT_DIALOGDELETEALBUMLAYOUT = 65;

  private static final int LAYOUT_DIALOGFULLSCREENVIDEO = 66;

  private static final int LAYOUT_DIALOGLAYOUT = 67;

  private static final int LAYOUT_DIALOGSENDLINKFORM = 68;

  private static final int LAYOUT_DIALOGWARNINGEVENT = 69;

  private static final int LAYOUT_EVENTSCARD = 70;

  private static final int LAYOUT_EXOPLAYERCONTROLVIEW = 71;

  /**
   * Helpers match on the full internal number, not on its position inside the block.
   * FRAGMENTCALENDAR is therefore case 72 inside internalGetViewDataBinding1, not case 22.
   * Subtracting the block start anywhere would break every label.
   */
  private static final int LAYOUT_FRAGMENTCALENDAR = 72;

  private static final int LAYOUT_FRAGMENTCLOSEDQUIZFREETEXTQUESTION = 73;

  private static final int LAYOUT_FRAGMENTCOMPOSEMESSAGESTUDENTLIST = 74;

  private static final int LAYOUT_FRAGMENTCOMPOSEMESSAGETYPES = 75;

  private static final int LAYOUT_FRAGMENTEVENTS = 76;

  private static final int LAYOUT_FRAGMENTFREETEXTMESSAGE = 77;

  private static final int LAYOUT_FRAGMENTFULLVOTECHOICELIST = 78;

  private static final int LAYOUT_FRAGMENTGRADES = 79;

  private static final int LAYOUT_FRAGMENTHOME = 80;

  private static final int LAYOUT_FRAGMENTHOMEABSENCES = 81;

  private static final int LAYOUT_FRAGMENTHOMEWORKDETAILS = 82;

  private static final int LAYOUT_FRAGMENTMAINVOTE = 83;

  private static final int LAYOUT_FRAGMENTMESSAGES = 84;

  private static final int LAYOUT_FRAGMENTMESSAGESINBOX = 85;

  private static final int LAYOUT_FRAGMENTMESSAGESSENT = 86;

  private static final int LAYOUT_FRAGMENTOPENEDQUIZFREETEXTQUESTION = 87;

  private static final int LAYOUT_FRAGMENTQUIZMCQQUESTION = 88;

  private static final int LAYOUT_FRAGMENTSETTINGS = 89;

  private static final int LAYOUT_FRAGMENTSTARTNAVIGATIONMESSAGE = 90;

  private static final int LAYOUT_FRAGMENTSTUDENTGOALS = 91;

  private static final int LAYOUT_FRAGMENTSTUDENTSSUBMISSIONSOVERVIEW = 92;

  private static final int LAYOUT_FRAGMENTTEACHERABSENCES = 93;

  private static final int LAYOUT_FRAGMENTTEACHERCLOSEDEXAMFREETEXT = 94;

  private static final int LAYOUT_FRAGMENTTEMPLATEMESSAGES = 95;

  private static final int LAYOUT_FRAGMENTVACATIONS = 96;

  private static final int LAYOUT_FRAGMENTVOTELIST = 97;

  /**
   * image_preview_dialog_layout does not begin with "dialog_". Alphabetical order places it after
   * the fragment layouts, at 98, rather than among the dialogs at 63 to 69.
   */
  private static final int LAYOUT_IMAGEPREVIEWDIALOGLAYOUT = 98;

  /**
   * The item_ layouts take 59 numbers, from 99, item_add_child, to 157, item_violation_type. This
   * range spans three blocks: 99 and 100 fall in block 1, 101 to 150 in block 2, and 151 to 157 in
   * block 3.
   */
  private static final int LAYOUT_ITEMADDCHILD = 99;

  /**
   * 100 closes block 1, since (100 - 1) / 50 = 1. Its case is the last one in
   * internalGetViewDataBinding1, even though item_announcement_attachment, which sorts right after
   * it, is handled by the next helper.
   */
  private static final int LAYOUT_ITEMANNOUNCEMENT = 100;

  /**
   * 101 opens block 2: (101 - 1) / 50 = 2 sends it to internalGetViewDataBinding2, which covers
   * 101 to 150.
   */
  private static final int LAYOUT_ITEMANNOUNCEMENTATTACHMENT = 101;

  private static final int LAYOUT_ITEMASSIGNMENTQUESTIONBOTTOMSHEET = 102;

  private static final int LAYOUT_ITEMCARDHOMEEVENTSKELETON = 103;

  private static final int LAYOUT_ITEMCARDHOMEEXAMSSKELETON = 104;

  private static final int LAYOUT_ITEMCARDHOMEFILESKELETON = 105;

  private static final int LAYOUT_ITEMCARDHOMESCREEN = 106;

  private static final int LAYOUT_ITEMCARDHOMEWORK = 107;

  private static final int LAYOUT_ITEMCHILDLIST = 108;

  private static final int LAYOUT_ITEMCHILDQUIZ = 109;

  private static final int LAYOUT_ITEMCLASS = 110;

  private static final int LAYOUT_ITEMCLASSROOM = 111;

  private static final int LAYOUT_ITEMCLASSROOMSUBJECT = 112;

  private static final int LAYOUT_ITEMCOLORINDICATOR = 113;

  private static final int LAYOUT_ITEMDUEPAYMENT = 114;

  private static final int LAYOUT_ITEMEVENT = 115;

  private static final int LAYOUT_ITEMFILELIBRARY = 116;

  private static final int LAYOUT_ITEMFILEVIEWER = 117;

  private static final int LAYOUT_ITEMFILES = 118;

  private static final int LAYOUT_ITEMFILESCATEGORYHEADER = 119;

  private static final int LAYOUT_ITEMFILESHEADER = 120;

  private static final int LAYOUT_ITEMFILESTYPE = 121;

  private static final int LAYOUT_ITEMGOALSCATEGORYHEADER = 122;

  private static final int LAYOUT_ITEMGRADECATEGORY = 123;

  private static final int LAYOUT_ITEMGRADECOLOR = 124;

  private static final int LAYOUT_ITEMGRADESANDCERTIFICATES = 125;

  private static final int LAYOUT_ITEMGRADESDETAIL = 126;

  private static final int LAYOUT_ITEMGRADESDETAILCOLOR = 127;

  private static final int LAYOUT_ITEMGROUPS = 128;

  private static final int LAYOUT_ITEMHOMEGRADEACTIVITY = 129;

  private static final int LAYOUT_ITEMHOMEWORK = 130;

  private static final int LAYOUT_ITEMHOMEWORKACTIVITY = 131;

  private static final int LAYOUT_ITEMHOMEWORKDUEHEADER = 132;

  private static final int LAYOUT_ITEMHOMEWORKEARLIERHEADER = 133;

  private static final int LAYOUT_ITEMHOMEWORKSUBJECT = 134;

  private static final int LAYOUT_ITEMHOMEWORKTYPES = 135;

  private static final int LAYOUT_ITEMINSTRUCTIONBOTTOMSHEET = 136;

  private static final int LAYOUT_ITEMLIBRARYCLASSROOM = 137;

  private static final int LAYOUT_ITEMMESSAGESINBOX = 138;

  private static final int LAYOUT_ITEMNEWPOSTATTACHMENT = 139;

  private static final int LAYOUT_ITEMNOTIFICATIONMESSAGE = 140;

  private static final int LAYOUT_ITEMOVERDUEPAYMENT = 141;

  private static final int LAYOUT_ITEMPAYMENTHISTORY = 142;

  private static final int LAYOUT_ITEMQUIZQUESTIONBOTTOMSHEET = 143;

  private static final int LAYOUT_ITEMQUIZQUESTIONSELECTION = 144;

  private static final int LAYOUT_ITEMQUIZTYPE = 145;

  private static final int LAYOUT_ITEMRECEIPT = 146;

  private static final int LAYOUT_ITEMRECEIPTUPLOAD = 147;

  private static final int LAYOUT_ITEMSTUDENT = 148;

  private static final int LAYOUT_ITEMSTUDENTGOAL = 149;

  /**
   * 150 is the last number of block 2: (150 - 1) / 50 = 2. The next layout, 151, already gives
   * (151 - 1) / 50 = 3.
   */
  private static final int LAYOUT_ITEMSTUDENTGRADE = 150;

  /**
   * 151 opens block 3, handled by internalGetViewDataBinding3. That method has 30 cases instead of
   * 50 because the numbering ends at 180.
   */
  private static final int LAYOUT_ITEMSTUDENTNAMEOFGROUP = 151;

  private static final int LAYOUT_ITEMSTUDENTNAMES = 152;

  private static final int LAYOUT_ITEMSUBJECT = 153;

  private static final int LAYOUT_ITEMTEACHERGRADE = 154;

  private static final int LAYOUT_ITEMTEACHERGRADECATEGORY = 155;

  private static final int LAYOUT_ITEMVIOLATIONSTUDENTNAME = 156;

  private static final int LAYOUT_ITEMVIOLATIONTYPE = 157;

  /**
   * The list_item_ layouts take the last 23 numbers, 158 to 180, all inside block 3.
   */
  private static final int LAYOUT_LISTITEMCATEGORY = 158;

  private static final int LAYOUT_LISTITEMCHOICEMORE = 159;

  private static final int LAYOUT_LISTITEMCHOICENORMALSKELETON = 160;

  private static final int LAYOUT_LISTITEMFILEATTACHMENT = 161;

  private static final int LAYOUT_LISTITEMHOMEWORKATTACHMENT = 162;

  private static final int LAYOUT_LISTITEMHOMEWORKSTUDENTCOMMENT = 163;

  private static final int LAYOUT_LISTITEMHOMEWORKTEACHERCOMMENT = 164;

  private static final int LAYOUT_LISTITEMIMAGEQUESTIONCHOICE = 165;

  private static final int LAYOUT_LISTITEMLINKFILEATTACHMENT = 166;

  private static final int LAYOUT_LISTITEMMESSAGEOPTION = 167;

  private static final int LAYOUT_LISTITEMMESSAGETHREADLINK = 168;

  private static final int LAYOUT_LISTITEMMESSAGETHREADME = 169;

  private static final int LAYOUT_LISTITEMMESSAGETHREADOTHER = 170;

  private static final int LAYOUT_LISTITEMMESSAGESINBOXATTACHMENT = 171;

  private static final int LAYOUT_LISTITEMNORMALFILEATTACHMENT = 172;

  private static final int LAYOUT_LISTITEMQUESTIONCHOICE = 173;

  private static final int LAYOUT_LISTITEMSTUDENTADDATTACHMENT = 174;

  private static final int LAYOUT_LISTITEMSTUDENTNAME = 175;

  private static final int LAYOUT_LISTITEMSTUDENTSUBMISSION = 176;

  private static final int LAYOUT_LISTITEMSTUDENTSINITIALS = 177;

  private static final int LAYOUT_LISTITEMTEMPLATEMESSAGE = 178;

  private static final int LAYOUT_LISTITEMVOTECHOICENORMALLARGE = 179;

  /**
   * 180 is the highest number: (180 - 1) / 50 = 3. Numbers up to 200 would still fall in block 3.
   * A 201st layout would give 4, which getDataBinder's switch has no case for, so the call would
   * end in the trailing return null unless a fifth helper and case are added.
   */
  private static final int LAYOUT_LISTITEMVOTECHOICENORMALSMALL = 180;

  /**
   * Keyed by R.layout resource id, with the internal number above as the value. The initial
   * capacity of 180 equals the number of put calls in the static block below. A key that was never
   * put reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(180);

  static {
    // Turning the resource id into a dense 1-based number lets getDataBinder pick a helper with
    // one division. The helpers can then switch on small constants instead of raw resource id
    // values.
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_add_child, LAYOUT_ACTIVITYADDCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_assessments_overview, LAYOUT_ACTIVITYASSESSMENTSOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_check_file_viewers, LAYOUT_ACTIVITYCHECKFILEVIEWERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_closed_quiz_details, LAYOUT_ACTIVITYCLOSEDQUIZDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_complete_payment, LAYOUT_ACTIVITYCOMPLETEPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_compose_new_message, LAYOUT_ACTIVITYCOMPOSENEWMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_event_form, LAYOUT_ACTIVITYEVENTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_file_edit, LAYOUT_ACTIVITYFILEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_files, LAYOUT_ACTIVITYFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_files_add, LAYOUT_ACTIVITYFILESADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_gallery, LAYOUT_ACTIVITYGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_grade_book, LAYOUT_ACTIVITYGRADEBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_grade_by_category, LAYOUT_ACTIVITYGRADEBYCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_grades_detail, LAYOUT_ACTIVITYGRADESDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_groups, LAYOUT_ACTIVITYGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_home_work, LAYOUT_ACTIVITYHOMEWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_homework_details, LAYOUT_ACTIVITYHOMEWORKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_homework_form, LAYOUT_ACTIVITYHOMEWORKFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_homework_submissions_details, LAYOUT_ACTIVITYHOMEWORKSUBMISSIONSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_identification_code, LAYOUT_ACTIVITYIDENTIFICATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_library_file_chooser, LAYOUT_ACTIVITYLIBRARYFILECHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_list_view, LAYOUT_ACTIVITYLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_login_password, LAYOUT_ACTIVITYLOGINPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_message_thread, LAYOUT_ACTIVITYMESSAGETHREAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_my_payments, LAYOUT_ACTIVITYMYPAYMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_new_post_attachments, LAYOUT_ACTIVITYNEWPOSTATTACHMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_new_post_details, LAYOUT_ACTIVITYNEWPOSTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_notification_list, LAYOUT_ACTIVITYNOTIFICATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_opened_quiz_details, LAYOUT_ACTIVITYOPENEDQUIZDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_payments_history, LAYOUT_ACTIVITYPAYMENTSHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_phone_number, LAYOUT_ACTIVITYPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_quizzes, LAYOUT_ACTIVITYQUIZZES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_report_problem, LAYOUT_ACTIVITYREPORTPROBLEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_set_new_password, LAYOUT_ACTIVITYSETNEWPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_teacher_group_student_list, LAYOUT_ACTIVITYTEACHERGROUPSTUDENTLIST);
    // Only one entry is stored for activity_verification. Both resource-folder versions are
    // inflated under the same R.layout id, so the choice between them happens later, by the view
    // tag, not in this table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_verification, LAYOUT_ACTIVITYVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_video_player, LAYOUT_ACTIVITYVIDEOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_votes, LAYOUT_ACTIVITYVOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_walkthrough, LAYOUT_ACTIVITYWALKTHROUGH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_navigation_badge, LAYOUT_BOTTOMNAVIGATIONBADGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_category_filter_layout, LAYOUT_BOTTOMSHEETCATEGORYFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_comment, LAYOUT_BOTTOMSHEETCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_edit_file_name, LAYOUT_BOTTOMSHEETEDITFILENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_edit_grades, LAYOUT_BOTTOMSHEETEDITGRADES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_event_layout, LAYOUT_BOTTOMSHEETEVENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_exam_type_layout, LAYOUT_BOTTOMSHEETEXAMTYPELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_file_type, LAYOUT_BOTTOMSHEETFILETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_grade_color_layout, LAYOUT_BOTTOMSHEETGRADECOLORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_language_layout, LAYOUT_BOTTOMSHEETLANGUAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_new_file_category, LAYOUT_BOTTOMSHEETNEWFILECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_online_payment_success, LAYOUT_BOTTOMSHEETONLINEPAYMENTSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_payment_completed, LAYOUT_BOTTOMSHEETPAYMENTCOMPLETED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_payment_method, LAYOUT_BOTTOMSHEETPAYMENTMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_payment_pending, LAYOUT_BOTTOMSHEETPAYMENTPENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_payment_success, LAYOUT_BOTTOMSHEETPAYMENTSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_payments_history_filter, LAYOUT_BOTTOMSHEETPAYMENTSHISTORYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_quiz_questios_layout, LAYOUT_BOTTOMSHEETQUIZQUESTIOSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.bottom_sheet_students_name_layout, LAYOUT_BOTTOMSHEETSTUDENTSNAMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.dialog_change_url, LAYOUT_DIALOGCHANGEURL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.dialog_colors_details, LAYOUT_DIALOGCOLORSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.dialog_delete_album_layout, LAYOUT_DIALOGDELETEALBUMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.dialog_fullscreen_video, LAYOUT_DIALOGFULLSCREENVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.dialog_layout, LAYOUT_DIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.dialog_send_link_form, LAYOUT_DIALOGSENDLINKFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.dialog_warning_event, LAYOUT_DIALOGWARNINGEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.events_card, LAYOUT_EVENTSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.exo_player_control_view, LAYOUT_EXOPLAYERCONTROLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_calendar, LAYOUT_FRAGMENTCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_closed_quiz_free_text_question, LAYOUT_FRAGMENTCLOSEDQUIZFREETEXTQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_compose_message_student_list, LAYOUT_FRAGMENTCOMPOSEMESSAGESTUDENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_compose_message_types, LAYOUT_FRAGMENTCOMPOSEMESSAGETYPES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_events, LAYOUT_FRAGMENTEVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_free_text_message, LAYOUT_FRAGMENTFREETEXTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_full_vote_choice_list, LAYOUT_FRAGMENTFULLVOTECHOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_grades, LAYOUT_FRAGMENTGRADES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_home_absences, LAYOUT_FRAGMENTHOMEABSENCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_homework_details, LAYOUT_FRAGMENTHOMEWORKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_main_vote, LAYOUT_FRAGMENTMAINVOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_messages, LAYOUT_FRAGMENTMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_messages_inbox, LAYOUT_FRAGMENTMESSAGESINBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_messages_sent, LAYOUT_FRAGMENTMESSAGESSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_opened_quiz_free_text_question, LAYOUT_FRAGMENTOPENEDQUIZFREETEXTQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_quiz_mcq_question, LAYOUT_FRAGMENTQUIZMCQQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_start_navigation_message, LAYOUT_FRAGMENTSTARTNAVIGATIONMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_student_goals, LAYOUT_FRAGMENTSTUDENTGOALS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_students_submissions_overview, LAYOUT_FRAGMENTSTUDENTSSUBMISSIONSOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_teacher_absences, LAYOUT_FRAGMENTTEACHERABSENCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_teacher_closed_exam_free_text, LAYOUT_FRAGMENTTEACHERCLOSEDEXAMFREETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_template_messages, LAYOUT_FRAGMENTTEMPLATEMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_vacations, LAYOUT_FRAGMENTVACATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.fragment_vote_list, LAYOUT_FRAGMENTVOTELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.image_preview_dialog_layout, LAYOUT_IMAGEPREVIEWDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_add_child, LAYOUT_ITEMADDCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_announcement, LAYOUT_ITEMANNOUNCEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_announcement_attachment, LAYOUT_ITEMANNOUNCEMENTATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_assignment_question_bottom_sheet, LAYOUT_ITEMASSIGNMENTQUESTIONBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_card_home_event_skeleton, LAYOUT_ITEMCARDHOMEEVENTSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_card_home_exams_skeleton, LAYOUT_ITEMCARDHOMEEXAMSSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_card_home_file_skeleton, LAYOUT_ITEMCARDHOMEFILESKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_card_home_screen, LAYOUT_ITEMCARDHOMESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_card_home_work, LAYOUT_ITEMCARDHOMEWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_child_list, LAYOUT_ITEMCHILDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_child_quiz, LAYOUT_ITEMCHILDQUIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_class, LAYOUT_ITEMCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_classroom, LAYOUT_ITEMCLASSROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_classroom_subject, LAYOUT_ITEMCLASSROOMSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_color_indicator, LAYOUT_ITEMCOLORINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_due_payment, LAYOUT_ITEMDUEPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_event, LAYOUT_ITEMEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_file_library, LAYOUT_ITEMFILELIBRARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_file_viewer, LAYOUT_ITEMFILEVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_files, LAYOUT_ITEMFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_files_category_header, LAYOUT_ITEMFILESCATEGORYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_files_header, LAYOUT_ITEMFILESHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_files_type, LAYOUT_ITEMFILESTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_goals_category_header, LAYOUT_ITEMGOALSCATEGORYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_grade_category, LAYOUT_ITEMGRADECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_grade_color, LAYOUT_ITEMGRADECOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_grades_and_certificates, LAYOUT_ITEMGRADESANDCERTIFICATES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_grades_detail, LAYOUT_ITEMGRADESDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_grades_detail_color, LAYOUT_ITEMGRADESDETAILCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_groups, LAYOUT_ITEMGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_home_grade_activity, LAYOUT_ITEMHOMEGRADEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_home_work, LAYOUT_ITEMHOMEWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_home_work_activity, LAYOUT_ITEMHOMEWORKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_home_work_due_header, LAYOUT_ITEMHOMEWORKDUEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_home_work_earlier_header, LAYOUT_ITEMHOMEWORKEARLIERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_home_work_subject, LAYOUT_ITEMHOMEWORKSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_home_work_types, LAYOUT_ITEMHOMEWORKTYPES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_instruction_bottom_sheet, LAYOUT_ITEMINSTRUCTIONBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_library_classroom, LAYOUT_ITEMLIBRARYCLASSROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_messages_inbox, LAYOUT_ITEMMESSAGESINBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_new_post_attachment, LAYOUT_ITEMNEWPOSTATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_notification_message, LAYOUT_ITEMNOTIFICATIONMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_over_due_payment, LAYOUT_ITEMOVERDUEPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_payment_history, LAYOUT_ITEMPAYMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_quiz_question_bottom_sheet, LAYOUT_ITEMQUIZQUESTIONBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_quiz_question_selection, LAYOUT_ITEMQUIZQUESTIONSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_quiz_type, LAYOUT_ITEMQUIZTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_receipt, LAYOUT_ITEMRECEIPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_receipt_upload, LAYOUT_ITEMRECEIPTUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_student, LAYOUT_ITEMSTUDENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_student_goal, LAYOUT_ITEMSTUDENTGOAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_student_grade, LAYOUT_ITEMSTUDENTGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_student_name_of_group, LAYOUT_ITEMSTUDENTNAMEOFGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_student_names, LAYOUT_ITEMSTUDENTNAMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_subject, LAYOUT_ITEMSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_teacher_grade, LAYOUT_ITEMTEACHERGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_teacher_grade_category, LAYOUT_ITEMTEACHERGRADECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_violation_student_name, LAYOUT_ITEMVIOLATIONSTUDENTNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.item_violation_type, LAYOUT_ITEMVIOLATIONTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_category, LAYOUT_LISTITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_choice_more, LAYOUT_LISTITEMCHOICEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_choice_normal_skeleton, LAYOUT_LISTITEMCHOICENORMALSKELETON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_file_attachment, LAYOUT_LISTITEMFILEATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_homework_attachment, LAYOUT_LISTITEMHOMEWORKATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_homework_student_comment, LAYOUT_LISTITEMHOMEWORKSTUDENTCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_homework_teacher_comment, LAYOUT_LISTITEMHOMEWORKTEACHERCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_image_question_choice, LAYOUT_LISTITEMIMAGEQUESTIONCHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_link_file_attachment, LAYOUT_LISTITEMLINKFILEATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_message_option, LAYOUT_LISTITEMMESSAGEOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_message_thread_link, LAYOUT_LISTITEMMESSAGETHREADLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_message_thread_me, LAYOUT_LISTITEMMESSAGETHREADME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_message_thread_other, LAYOUT_LISTITEMMESSAGETHREADOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_messages_inbox_attachment, LAYOUT_LISTITEMMESSAGESINBOXATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_normal_file_attachment, LAYOUT_LISTITEMNORMALFILEATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_question_choice, LAYOUT_LISTITEMQUESTIONCHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_student_add_attachment, LAYOUT_LISTITEMSTUDENTADDATTACHMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_student_name, LAYOUT_LISTITEMSTUDENTNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_student_submission, LAYOUT_LISTITEMSTUDENTSUBMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_students_initials, LAYOUT_LISTITEMSTUDENTSINITIALS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_template_message, LAYOUT_LISTITEMTEMPLATEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_vote_choice_normal_large, LAYOUT_LISTITEMVOTECHOICENORMALLARGE);
    // Last of the 180 entries. A layout added here without a matching case in the helper for its
    // block would pass the internalId > 0 check in getDataBinder. It would then fall out of that
    // helper's switch and yield null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(quateza.app.schoolapp.R.layout.list_item_vote_choice_normal_small, LAYOUT_LISTITEMVOTECHOICENORMALSMALL);
  }

  /**
   * Handles internal numbers 1 to 50. getDataBinder has already checked that the tag is non-null.
   * Each of the 50 cases either returns a new binding built from the given component and root view
   * or throws IllegalArgumentException. The trailing null is reached only for a number with no
   * case here.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // The switch is on the internal number, not the raw resource id. This keeps the case labels as
    // small literal constants that do not depend on R.layout values.
    switch(internalId) {
      // Each case body is a braced block whose two paths both leave the method, by return or by
      // throw. No case falls through into the next.
      case  LAYOUT_ACTIVITYADDCHILD: {
        // The literal is the receiver of equals, so a tag that is not a String simply compares
        // unequal and leads to the throw. The whole string is compared, so a tag from another
        // layout never matches by prefix.
        if ("layout/activity_add_child_0".equals(tag)) {
          // The binding is built directly from the root view passed in. This method does not
          // inflate anything or keep a reference to the result.
          return new ActivityAddChildBindingImpl(component, view);
        }
        // A mapped layout whose root carries a different tag is treated as an error, not as a
        // miss. The message joins the received tag by string concatenation, which calls its
        // toString, so any tag object can be reported.
        throw new IllegalArgumentException("The tag for activity_add_child is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYASSESSMENTSOVERVIEW: {
        if ("layout/activity_assessments_overview_0".equals(tag)) {
          return new ActivityAssessmentsOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_assessments_overview is invalid. Received: " + tag);
      }
      // activity_change_password is number 3, so (3 - 1) / 50 = 0 keeps it in this helper. Its tag
      // must be exactly "layout/activity_change_password_0" for the binding to be built.
      case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
        if ("layout/activity_change_password_0".equals(tag)) {
          return new ActivityChangePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHECKFILEVIEWERS: {
        if ("layout/activity_check_file_viewers_0".equals(tag)) {
          return new ActivityCheckFileViewersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_check_file_viewers is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCLOSEDQUIZDETAILS: {
        if ("layout/activity_closed_quiz_details_0".equals(tag)) {
          return new ActivityClosedQuizDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_closed_quiz_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPLETEPAYMENT: {
        if ("layout/activity_complete_payment_0".equals(tag)) {
          return new ActivityCompletePaymentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_complete_payment is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOMPOSENEWMESSAGE: {
        if ("layout/activity_compose_new_message_0".equals(tag)) {
          return new ActivityComposeNewMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_compose_new_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEVENTFORM: {
        if ("layout/activity_event_form_0".equals(tag)) {
          return new ActivityEventFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_event_form is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFILEEDIT: {
        if ("layout/activity_file_edit_0".equals(tag)) {
          return new ActivityFileEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_file_edit is invalid. Received: " + tag);
      }
      // activity_files (10) and activity_files_add (11) are separate cases. Tags are compared
      // whole, so "layout/activity_files_0" cannot satisfy the activity_files_add test, or the
      // reverse.
      case  LAYOUT_ACTIVITYFILES: {
        if ("layout/activity_files_0".equals(tag)) {
          return new ActivityFilesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_files is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFILESADD: {
        if ("layout/activity_files_add_0".equals(tag)) {
          return new ActivityFilesAddBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_files_add is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGALLERY: {
        if ("layout/activity_gallery_0".equals(tag)) {
          return new ActivityGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGRADEBOOK: {
        if ("layout/activity_grade_book_0".equals(tag)) {
          return new ActivityGradeBookBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_grade_book is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGRADEBYCATEGORY: {
        if ("layout/activity_grade_by_category_0".equals(tag)) {
          return new ActivityGradeByCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_grade_by_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGRADESDETAIL: {
        if ("layout/activity_grades_detail_0".equals(tag)) {
          return new ActivityGradesDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_grades_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPS: {
        if ("layout/activity_groups_0".equals(tag)) {
          return new ActivityGroupsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_groups is invalid. Received: " + tag);
      }
      // The tag literal follows the layout file name, here "activity_home_work". The constant name
      // drops the underscores and becomes ACTIVITYHOMEWORK. Renaming the layout file changes the
      // tag literal, the class name and the R.layout entry together.
      case  LAYOUT_ACTIVITYHOMEWORK: {
        if ("layout/activity_home_work_0".equals(tag)) {
          return new ActivityHomeWorkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_work is invalid. Received: " + tag);
      }
      // activity_homework_details sorts after activity_home_work because '_' sorts before 'w'. So
      // it receives 18 while activity_home_work has 17.
      case  LAYOUT_ACTIVITYHOMEWORKDETAILS: {
        if ("layout/activity_homework_details_0".equals(tag)) {
          return new ActivityHomeworkDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_homework_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOMEWORKFORM: {
        if ("layout/activity_homework_form_0".equals(tag)) {
          return new ActivityHomeworkFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_homework_form is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOMEWORKSUBMISSIONSDETAILS: {
        if ("layout/activity_homework_submissions_details_0".equals(tag)) {
          return new ActivityHomeworkSubmissionsDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_homework_submissions_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIDENTIFICATIONCODE: {
        if ("layout/activity_identification_code_0".equals(tag)) {
          return new ActivityIdentificationCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_identification_code is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLIBRARYFILECHOOSER: {
        if ("layout/activity_library_file_chooser_0".equals(tag)) {
          return new ActivityLibraryFileChooserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_library_file_chooser is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLISTVIEW: {
        if ("layout/activity_list_view_0".equals(tag)) {
          return new ActivityListViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_list_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGINPASSWORD: {
        if ("layout/activity_login_password_0".equals(tag)) {
          return new ActivityLoginPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_password is invalid. Received: " + tag);
      }
      // ActivityMainBindingImpl receives the same DataBindingComponent that was passed into
      // getDataBinder. This mapper neither creates nor stores components.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMESSAGETHREAD: {
        if ("layout/activity_message_thread_0".equals(tag)) {
          return new ActivityMessageThreadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_thread is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYPAYMENTS: {
        if ("layout/activity_my_payments_0".equals(tag)) {
          return new ActivityMyPaymentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_payments is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWPOSTATTACHMENTS: {
        if ("layout/activity_new_post_attachments_0".equals(tag)) {
          return new ActivityNewPostAttachmentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_post_attachments is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNEWPOSTDETAILS: {
        if ("layout/activity_new_post_details_0".equals(tag)) {
          return new ActivityNewPostDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_post_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTIFICATIONLIST: {
        if ("layout/activity_notification_list_0".equals(tag)) {
          return new ActivityNotificationListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYOPENEDQUIZDETAILS: {
        if ("layout/activity_opened_quiz_details_0".equals(tag)) {
          return new ActivityOpenedQuizDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_opened_quiz_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPAYMENTSHISTORY: {
        if ("layout/activity_payments_history_0".equals(tag)) {
          return new ActivityPaymentsHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_payments_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPHONENUMBER: {
        if ("layout/activity_phone_number_0".equals(tag)) {
          return new ActivityPhoneNumberBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_phone_number is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYQUIZZES: {
        if ("layout/activity_quizzes_0".equals(tag)) {
          return new ActivityQuizzesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_quizzes is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREPORTPROBLEM: {
        if ("layout/activity_report_problem_0".equals(tag)) {
          return new ActivityReportProblemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_report_problem is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETNEWPASSWORD: {
        if ("layout/activity_set_new_password_0".equals(tag)) {
          return new ActivitySetNewPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_set_new_password is invalid. Received: " + tag);
      }
      // activity_splash is number 37. Its binding is built through the same helper as the other
      // activity_ layouts, since 37 is below 51.
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEACHERGROUPSTUDENTLIST: {
        if ("layout/activity_teacher_group_student_list_0".equals(tag)) {
          return new ActivityTeacherGroupStudentListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_teacher_group_student_list is invalid. Received: " + tag);
      }
      // activity_verification accepts two root tags. A view inflated from the default folder
      // carries "layout/activity_verification_0", and one from the "layout-ar" folder carries
      // "layout-ar/activity_verification_0".
      case  LAYOUT_ACTIVITYVERIFICATION: {
        if ("layout/activity_verification_0".equals(tag)) {
          return new ActivityVerificationBindingImpl(component, view);
        }
        // This test runs only when the default tag did not match. The two literals differ, so the
        // order of the tests does not change which class is built for a given tag.
        if ("layout-ar/activity_verification_0".equals(tag)) {
          // Returns ActivityVerificationBindingArImpl, a different class from the default version,
          // even though the internal number and resource id are the same.
          return new ActivityVerificationBindingArImpl(component, view);
        }
        // Reached when the tag matches neither folder. The message names only the base layout, not
        // which of the two accepted tags was expected.
        throw new IllegalArgumentException("The tag for activity_verification is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIDEOPLAYER: {
        if ("layout/activity_video_player_0".equals(tag)) {
          return new ActivityVideoPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVOTES: {
        if ("layout/activity_votes_0".equals(tag)) {
          return new ActivityVotesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_votes is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWALKTHROUGH: {
        if ("layout/activity_walkthrough_0".equals(tag)) {
          return new ActivityWalkthroughBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_walkthrough is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWEBVIEW: {
        if ("layout/activity_web_view_0".equals(tag)) {
          return new ActivityWebViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
      }
      // bottom_navigation_badge is 44, the first of the bottom_ layouts. (44 - 1) / 50 = 0 still
      // places it in this first helper.
      case  LAYOUT_BOTTOMNAVIGATIONBADGE: {
        if ("layout/bottom_navigation_badge_0".equals(tag)) {
          return new BottomNavigationBadgeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_navigation_badge is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETCATEGORYFILTERLAYOUT: {
        if ("layout/bottom_sheet_category_filter_layout_0".equals(tag)) {
          return new BottomSheetCategoryFilterLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_category_filter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETCOMMENT: {
        if ("layout/bottom_sheet_comment_0".equals(tag)) {
          return new BottomSheetCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETEDITFILENAME: {
        if ("layout/bottom_sheet_edit_file_name_0".equals(tag)) {
          return new BottomSheetEditFileNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_edit_file_name is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETEDITGRADES: {
        if ("layout/bottom_sheet_edit_grades_0".equals(tag)) {
          return new BottomSheetEditGradesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_edit_grades is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETEVENTLAYOUT: {
        if ("layout/bottom_sheet_event_layout_0".equals(tag)) {
          return new BottomSheetEventLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_event_layout is invalid. Received: " + tag);
      }
      // The case for 50 closes this helper. Number 51, bottom_sheet_file_type, is handled by
      // internalGetViewDataBinding1, even though it continues the same group of bottom-sheet
      // layouts.
      case  LAYOUT_BOTTOMSHEETEXAMTYPELAYOUT: {
        if ("layout/bottom_sheet_exam_type_layout_0".equals(tag)) {
          return new BottomSheetExamTypeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_exam_type_layout is invalid. Received: " + tag);
      }
    }
    // Numbers 1 to 50 all have a case above, so for them this line is not reached. It returns null
    // when a number outside 1 to 50 is passed here.
    return null;
  }

  /**
   * Handles internal numbers 51 to 100 with 50 cases, covering bottom_sheet_file_type through
   * item_announcement. Each case returns a new binding or throws IllegalArgumentException on a tag
   * mismatch.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // First case of block 1: (51 - 1) / 50 = 1. It uses the same tag test and error message
      // pattern as the cases in the first helper.
      case  LAYOUT_BOTTOMSHEETFILETYPE: {
        if ("layout/bottom_sheet_file_type_0".equals(tag)) {
          return new BottomSheetFileTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_file_type is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETGRADECOLORLAYOUT: {
        if ("layout/bottom_sheet_grade_color_layout_0".equals(tag)) {
          return new BottomSheetGradeColorLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_grade_color_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETLANGUAGELAYOUT: {
        if ("layout/bottom_sheet_language_layout_0".equals(tag)) {
          return new BottomSheetLanguageLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_language_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETNEWFILECATEGORY: {
        if ("layout/bottom_sheet_new_file_category_0".equals(tag)) {
          return new BottomSheetNewFileCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_new_file_category is invalid. Received: " + tag);
      }
      // The payment result sheets each have their own number and binding class: online payment
      // success is 55, completed 56, pending 58 and success 59. A tag from one of them cannot
      // build another's binding.
      case  LAYOUT_BOTTOMSHEETONLINEPAYMENTSUCCESS: {
        if ("layout/bottom_sheet_online_payment_success_0".equals(tag)) {
          return new BottomSheetOnlinePaymentSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_online_payment_success is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETPAYMENTCOMPLETED: {
        if ("layout/bottom_sheet_payment_completed_0".equals(tag)) {
          return new BottomSheetPaymentCompletedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_payment_completed is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETPAYMENTMETHOD: {
        if ("layout/bottom_sheet_payment_method_0".equals(tag)) {
          return new BottomSheetPaymentMethodBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_payment_method is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETPAYMENTPENDING: {
        if ("layout/bottom_sheet_payment_pending_0".equals(tag)) {
          return new BottomSheetPaymentPendingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_payment_pending is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETPAYMENTSUCCESS: {
        if ("layout/bottom_sheet_payment_success_0".equals(tag)) {
          return new BottomSheetPaymentSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_payment_success is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETPAYMENTSHISTORYFILTER: {
        if ("layout/bottom_sheet_payments_history_filter_0".equals(tag)) {
          return new BottomSheetPaymentsHistoryFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_payments_history_filter is invalid. Received: " + tag);
      }
      // The case matches the layout file name exactly as spelled, both in the constant and in the
      // tag literal. Changing either alone would make this case throw for views inflated from that
      // layout.
      case  LAYOUT_BOTTOMSHEETQUIZQUESTIOSLAYOUT: {
        if ("layout/bottom_sheet_quiz_questios_layout_0".equals(tag)) {
          return new BottomSheetQuizQuestiosLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_quiz_questios_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETSTUDENTSNAMELAYOUT: {
        if ("layout/bottom_sheet_students_name_layout_0".equals(tag)) {
          return new BottomSheetStudentsNameLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_students_name_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHANGEURL: {
        if ("layout/dialog_change_url_0".equals(tag)) {
          return new DialogChangeUrlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_change_url is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOLORSDETAILS: {
        if ("layout/dialog_colors_details_0".equals(tag)) {
          return new DialogColorsDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_colors_details is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDELETEALBUMLAYOUT: {
        if ("layout/dialog_delete_album_layout_0".equals(tag)) {
          return new DialogDeleteAlbumLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_delete_album_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFULLSCREENVIDEO: {
        if ("layout/dialog_fullscreen_video_0".equals(tag)) {
          return new DialogFullscreenVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fullscreen_video is invalid. Received: " + tag);
      }
      // dialog_layout is number 67. Its tag is "layout/dialog_layout_0", and its binding class is
      // DialogLayoutBindingImpl.
      case  LAYOUT_DIALOGLAYOUT: {
        if ("layout/dialog_layout_0".equals(tag)) {
          return new DialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSENDLINKFORM: {
        if ("layout/dialog_send_link_form_0".equals(tag)) {
          return new DialogSendLinkFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_send_link_form is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGWARNINGEVENT: {
        if ("layout/dialog_warning_event_0".equals(tag)) {
          return new DialogWarningEventBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_warning_event is invalid. Received: " + tag);
      }
      case  LAYOUT_EVENTSCARD: {
        if ("layout/events_card_0".equals(tag)) {
          return new EventsCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for events_card is invalid. Received: " + tag);
      }
      // exo_player_control_view is bound the same way as the app's other layouts. It has its own
      // number, 71, and its own binding class, and (71 - 1) / 50 = 1 places it here.
      case  LAYOUT_EXOPLAYERCONTROLVIEW: {
        if ("layout/exo_player_control_view_0".equals(tag)) {
          return new ExoPlayerControlViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for exo_player_control_view is invalid. Received: " + tag);
      }
      // fragment_calendar, number 72, is the first fragment_ layout. The fragment_ range 72 to 97
      // lies entirely inside this helper.
      case  LAYOUT_FRAGMENTCALENDAR: {
        if ("layout/fragment_calendar_0".equals(tag)) {
          return new FragmentCalendarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calendar is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLOSEDQUIZFREETEXTQUESTION: {
        if ("layout/fragment_closed_quiz_free_text_question_0".equals(tag)) {
          return new FragmentClosedQuizFreeTextQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_closed_quiz_free_text_question is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPOSEMESSAGESTUDENTLIST: {
        if ("layout/fragment_compose_message_student_list_0".equals(tag)) {
          return new FragmentComposeMessageStudentListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_compose_message_student_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPOSEMESSAGETYPES: {
        if ("layout/fragment_compose_message_types_0".equals(tag)) {
          return new FragmentComposeMessageTypesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_compose_message_types is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEVENTS: {
        if ("layout/fragment_events_0".equals(tag)) {
          return new FragmentEventsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_events is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFREETEXTMESSAGE: {
        if ("layout/fragment_free_text_message_0".equals(tag)) {
          return new FragmentFreeTextMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_free_text_message is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFULLVOTECHOICELIST: {
        if ("layout/fragment_full_vote_choice_list_0".equals(tag)) {
          return new FragmentFullVoteChoiceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_full_vote_choice_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGRADES: {
        if ("layout/fragment_grades_0".equals(tag)) {
          return new FragmentGradesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_grades is invalid. Received: " + tag);
      }
      // fragment_home sorts before fragment_home_absences, so it gets 80 and the absences layout
      // gets 81. Numbering and case order both follow layout-name order.
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMEABSENCES: {
        if ("layout/fragment_home_absences_0".equals(tag)) {
          return new FragmentHomeAbsencesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_absences is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMEWORKDETAILS: {
        if ("layout/fragment_homework_details_0".equals(tag)) {
          return new FragmentHomeworkDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_homework_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINVOTE: {
        if ("layout/fragment_main_vote_0".equals(tag)) {
          return new FragmentMainVoteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_vote is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMESSAGES: {
        if ("layout/fragment_messages_0".equals(tag)) {
          return new FragmentMessagesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_messages is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMESSAGESINBOX: {
        if ("layout/fragment_messages_inbox_0".equals(tag)) {
          return new FragmentMessagesInboxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_messages_inbox is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMESSAGESSENT: {
        if ("layout/fragment_messages_sent_0".equals(tag)) {
          return new FragmentMessagesSentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_messages_sent is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTOPENEDQUIZFREETEXTQUESTION: {
        if ("layout/fragment_opened_quiz_free_text_question_0".equals(tag)) {
          return new FragmentOpenedQuizFreeTextQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_opened_quiz_free_text_question is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTQUIZMCQQUESTION: {
        if ("layout/fragment_quiz_mcq_question_0".equals(tag)) {
          return new FragmentQuizMcqQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_quiz_mcq_question is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTARTNAVIGATIONMESSAGE: {
        if ("layout/fragment_start_navigation_message_0".equals(tag)) {
          return new FragmentStartNavigationMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_start_navigation_message is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTUDENTGOALS: {
        if ("layout/fragment_student_goals_0".equals(tag)) {
          return new FragmentStudentGoalsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_student_goals is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTUDENTSSUBMISSIONSOVERVIEW: {
        if ("layout/fragment_students_submissions_overview_0".equals(tag)) {
          return new FragmentStudentsSubmissionsOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_students_submissions_overview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTEACHERABSENCES: {
        if ("layout/fragment_teacher_absences_0".equals(tag)) {
          return new FragmentTeacherAbsencesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_teacher_absences is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTEACHERCLOSEDEXAMFREETEXT: {
        if ("layout/fragment_teacher_closed_exam_free_text_0".equals(tag)) {
          return new FragmentTeacherClosedExamFreeTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_teacher_closed_exam_free_text is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTEMPLATEMESSAGES: {
        if ("layout/fragment_template_messages_0".equals(tag)) {
          return new FragmentTemplateMessagesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_template_messages is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVACATIONS: {
        if ("layout/fragment_vacations_0".equals(tag)) {
          return new FragmentVacationsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vacations is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVOTELIST: {
        if ("layout/fragment_vote_list_0".equals(tag)) {
          return new FragmentVoteListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vote_list is invalid. Received: " + tag);
      }
      // This case carries number 98 because of its name order. It sits between the last fragment_
      // layout, 97, and the first item_ layout, 99.
      case  LAYOUT_IMAGEPREVIEWDIALOGLAYOUT: {
        if ("layout/image_preview_dialog_layout_0".equals(tag)) {
          return new ImagePreviewDialogLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for image_preview_dialog_layout is invalid. Received: " + tag);
      }
      // item_add_child is 99, distinct from activity_add_child at 1. The two layouts have
      // different tags and binding classes and sit in different helpers.
      case  LAYOUT_ITEMADDCHILD: {
        if ("layout/item_add_child_0".equals(tag)) {
          return new ItemAddChildBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_child is invalid. Received: " + tag);
      }
      // item_announcement is 100, the last case of this helper. item_announcement_attachment,
      // which sorts right after it, is number 101 and is handled by internalGetViewDataBinding2.
      case  LAYOUT_ITEMANNOUNCEMENT: {
        if ("layout/item_announcement_0".equals(tag)) {
          return new ItemAnnouncementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_announcement is invalid. Received: " + tag);
      }
    }
    // Numbers 51 to 100 all have a case above. This null is returned only when this helper
    // receives a number outside that range.
    return null;
  }

  /**
   * Handles internal numbers 101 to 150 with 50 cases, from item_announcement_attachment to
   * item_student_grade. Each case returns a new binding or throws on a mismatched tag.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // First case of block 2: (101 - 1) / 50 = 2.
      case  LAYOUT_ITEMANNOUNCEMENTATTACHMENT: {
        if ("layout/item_announcement_attachment_0".equals(tag)) {
          return new ItemAnnouncementAttachmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_announcement_attachment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMASSIGNMENTQUESTIONBOTTOMSHEET: {
        if ("layout/item_assignment_question_bottom_sheet_0".equals(tag)) {
          return new ItemAssignmentQuestionBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_assignment_question_bottom_sheet is invalid. Received: " + tag);
      }
      // The three home-card skeleton layouts, 103 to 105, are bound like the other layouts: each
      // checks its own tag and builds its own class.
      case  LAYOUT_ITEMCARDHOMEEVENTSKELETON: {
        if ("layout/item_card_home_event_skeleton_0".equals(tag)) {
          return new ItemCardHomeEventSkeletonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_home_event_skeleton is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDHOMEEXAMSSKELETON: {
        if ("layout/item_card_home_exams_skeleton_0".equals(tag)) {
          return new ItemCardHomeExamsSkeletonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_home_exams_skeleton is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDHOMEFILESKELETON: {
        if ("layout/item_card_home_file_skeleton_0".equals(tag)) {
          return new ItemCardHomeFileSkeletonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_home_file_skeleton is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDHOMESCREEN: {
        if ("layout/item_card_home_screen_0".equals(tag)) {
          return new ItemCardHomeScreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_home_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARDHOMEWORK: {
        if ("layout/item_card_home_work_0".equals(tag)) {
          return new ItemCardHomeWorkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_card_home_work is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHILDLIST: {
        if ("layout/item_child_list_0".equals(tag)) {
          return new ItemChildListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_child_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHILDQUIZ: {
        if ("layout/item_child_quiz_0".equals(tag)) {
          return new ItemChildQuizBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_child_quiz is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCLASS: {
        if ("layout/item_class_0".equals(tag)) {
          return new ItemClassBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_class is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCLASSROOM: {
        if ("layout/item_classroom_0".equals(tag)) {
          return new ItemClassroomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_classroom is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCLASSROOMSUBJECT: {
        if ("layout/item_classroom_subject_0".equals(tag)) {
          return new ItemClassroomSubjectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_classroom_subject is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOLORINDICATOR: {
        if ("layout/item_color_indicator_0".equals(tag)) {
          return new ItemColorIndicatorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_color_indicator is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDUEPAYMENT: {
        if ("layout/item_due_payment_0".equals(tag)) {
          return new ItemDuePaymentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_due_payment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEVENT: {
        if ("layout/item_event_0".equals(tag)) {
          return new ItemEventBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_event is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILELIBRARY: {
        if ("layout/item_file_library_0".equals(tag)) {
          return new ItemFileLibraryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_file_library is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILEVIEWER: {
        if ("layout/item_file_viewer_0".equals(tag)) {
          return new ItemFileViewerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_file_viewer is invalid. Received: " + tag);
      }
      // item_files (118), item_files_category_header (119), item_files_header (120) and
      // item_files_type (121) share a prefix. They are told apart only by the full tag string.
      case  LAYOUT_ITEMFILES: {
        if ("layout/item_files_0".equals(tag)) {
          return new ItemFilesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_files is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILESCATEGORYHEADER: {
        if ("layout/item_files_category_header_0".equals(tag)) {
          return new ItemFilesCategoryHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_files_category_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILESHEADER: {
        if ("layout/item_files_header_0".equals(tag)) {
          return new ItemFilesHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_files_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILESTYPE: {
        if ("layout/item_files_type_0".equals(tag)) {
          return new ItemFilesTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_files_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGOALSCATEGORYHEADER: {
        if ("layout/item_goals_category_header_0".equals(tag)) {
          return new ItemGoalsCategoryHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_goals_category_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGRADECATEGORY: {
        if ("layout/item_grade_category_0".equals(tag)) {
          return new ItemGradeCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_grade_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGRADECOLOR: {
        if ("layout/item_grade_color_0".equals(tag)) {
          return new ItemGradeColorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_grade_color is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGRADESANDCERTIFICATES: {
        if ("layout/item_grades_and_certificates_0".equals(tag)) {
          return new ItemGradesAndCertificatesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_grades_and_certificates is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGRADESDETAIL: {
        if ("layout/item_grades_detail_0".equals(tag)) {
          return new ItemGradesDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_grades_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGRADESDETAILCOLOR: {
        if ("layout/item_grades_detail_color_0".equals(tag)) {
          return new ItemGradesDetailColorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_grades_detail_color is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGROUPS: {
        if ("layout/item_groups_0".equals(tag)) {
          return new ItemGroupsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_groups is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEGRADEACTIVITY: {
        if ("layout/item_home_grade_activity_0".equals(tag)) {
          return new ItemHomeGradeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_grade_activity is invalid. Received: " + tag);
      }
      // LAYOUT_ITEMHOMEWORK stands for item_home_work. The tag literal, not the constant name, is
      // what has to match the inflated layout.
      case  LAYOUT_ITEMHOMEWORK: {
        if ("layout/item_home_work_0".equals(tag)) {
          return new ItemHomeWorkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_work is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEWORKACTIVITY: {
        if ("layout/item_home_work_activity_0".equals(tag)) {
          return new ItemHomeWorkActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_work_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEWORKDUEHEADER: {
        if ("layout/item_home_work_due_header_0".equals(tag)) {
          return new ItemHomeWorkDueHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_work_due_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEWORKEARLIERHEADER: {
        if ("layout/item_home_work_earlier_header_0".equals(tag)) {
          return new ItemHomeWorkEarlierHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_work_earlier_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEWORKSUBJECT: {
        if ("layout/item_home_work_subject_0".equals(tag)) {
          return new ItemHomeWorkSubjectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_work_subject is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEWORKTYPES: {
        if ("layout/item_home_work_types_0".equals(tag)) {
          return new ItemHomeWorkTypesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_work_types is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINSTRUCTIONBOTTOMSHEET: {
        if ("layout/item_instruction_bottom_sheet_0".equals(tag)) {
          return new ItemInstructionBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_instruction_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLIBRARYCLASSROOM: {
        if ("layout/item_library_classroom_0".equals(tag)) {
          return new ItemLibraryClassroomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_library_classroom is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMESSAGESINBOX: {
        if ("layout/item_messages_inbox_0".equals(tag)) {
          return new ItemMessagesInboxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_messages_inbox is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNEWPOSTATTACHMENT: {
        if ("layout/item_new_post_attachment_0".equals(tag)) {
          return new ItemNewPostAttachmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_new_post_attachment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTIFICATIONMESSAGE: {
        if ("layout/item_notification_message_0".equals(tag)) {
          return new ItemNotificationMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification_message is invalid. Received: " + tag);
      }
      // item_over_due_payment is 141 and item_due_payment is 114. They are separate layouts with
      // separate binding classes, so one tag cannot build the other's class.
      case  LAYOUT_ITEMOVERDUEPAYMENT: {
        if ("layout/item_over_due_payment_0".equals(tag)) {
          return new ItemOverDuePaymentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_over_due_payment is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPAYMENTHISTORY: {
        if ("layout/item_payment_history_0".equals(tag)) {
          return new ItemPaymentHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_payment_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUIZQUESTIONBOTTOMSHEET: {
        if ("layout/item_quiz_question_bottom_sheet_0".equals(tag)) {
          return new ItemQuizQuestionBottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_quiz_question_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUIZQUESTIONSELECTION: {
        if ("layout/item_quiz_question_selection_0".equals(tag)) {
          return new ItemQuizQuestionSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_quiz_question_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUIZTYPE: {
        if ("layout/item_quiz_type_0".equals(tag)) {
          return new ItemQuizTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_quiz_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECEIPT: {
        if ("layout/item_receipt_0".equals(tag)) {
          return new ItemReceiptBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_receipt is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECEIPTUPLOAD: {
        if ("layout/item_receipt_upload_0".equals(tag)) {
          return new ItemReceiptUploadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_receipt_upload is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTUDENT: {
        if ("layout/item_student_0".equals(tag)) {
          return new ItemStudentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_student is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTUDENTGOAL: {
        if ("layout/item_student_goal_0".equals(tag)) {
          return new ItemStudentGoalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_student_goal is invalid. Received: " + tag);
      }
      // Last case of this helper: item_student_grade is 150, and (150 - 1) / 50 = 2.
      case  LAYOUT_ITEMSTUDENTGRADE: {
        if ("layout/item_student_grade_0".equals(tag)) {
          return new ItemStudentGradeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_student_grade is invalid. Received: " + tag);
      }
    }
    // Numbers 101 to 150 all have a case above. This null is returned only for a number outside
    // that range.
    return null;
  }

  /**
   * Handles internal numbers 151 to 180 with 30 cases, from item_student_name_of_group to
   * list_item_vote_choice_normal_small. Each case returns a new binding or throws
   * IllegalArgumentException.
   */
  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // First case of block 3: (151 - 1) / 50 = 3.
      case  LAYOUT_ITEMSTUDENTNAMEOFGROUP: {
        if ("layout/item_student_name_of_group_0".equals(tag)) {
          return new ItemStudentNameOfGroupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_student_name_of_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSTUDENTNAMES: {
        if ("layout/item_student_names_0".equals(tag)) {
          return new ItemStudentNamesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_student_names is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBJECT: {
        if ("layout/item_subject_0".equals(tag)) {
          return new ItemSubjectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_subject is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEACHERGRADE: {
        if ("layout/item_teacher_grade_0".equals(tag)) {
          return new ItemTeacherGradeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_teacher_grade is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEACHERGRADECATEGORY: {
        if ("layout/item_teacher_grade_category_0".equals(tag)) {
          return new ItemTeacherGradeCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_teacher_grade_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIOLATIONSTUDENTNAME: {
        if ("layout/item_violation_student_name_0".equals(tag)) {
          return new ItemViolationStudentNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_violation_student_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIOLATIONTYPE: {
        if ("layout/item_violation_type_0".equals(tag)) {
          return new ItemViolationTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_violation_type is invalid. Received: " + tag);
      }
      // list_item_category is 158, the first list_item_ layout. The remaining list_item_ layouts
      // take the numbers up to 180, all in this helper.
      case  LAYOUT_LISTITEMCATEGORY: {
        if ("layout/list_item_category_0".equals(tag)) {
          return new ListItemCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_category is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCHOICEMORE: {
        if ("layout/list_item_choice_more_0".equals(tag)) {
          return new ListItemChoiceMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_choice_more is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCHOICENORMALSKELETON: {
        if ("layout/list_item_choice_normal_skeleton_0".equals(tag)) {
          return new ListItemChoiceNormalSkeletonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_choice_normal_skeleton is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMFILEATTACHMENT: {
        if ("layout/list_item_file_attachment_0".equals(tag)) {
          return new ListItemFileAttachmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_file_attachment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMHOMEWORKATTACHMENT: {
        if ("layout/list_item_homework_attachment_0".equals(tag)) {
          return new ListItemHomeworkAttachmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_homework_attachment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMHOMEWORKSTUDENTCOMMENT: {
        if ("layout/list_item_homework_student_comment_0".equals(tag)) {
          return new ListItemHomeworkStudentCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_homework_student_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMHOMEWORKTEACHERCOMMENT: {
        if ("layout/list_item_homework_teacher_comment_0".equals(tag)) {
          return new ListItemHomeworkTeacherCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_homework_teacher_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMIMAGEQUESTIONCHOICE: {
        if ("layout/list_item_image_question_choice_0".equals(tag)) {
          return new ListItemImageQuestionChoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_image_question_choice is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMLINKFILEATTACHMENT: {
        if ("layout/list_item_link_file_attachment_0".equals(tag)) {
          return new ListItemLinkFileAttachmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_link_file_attachment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMESSAGEOPTION: {
        if ("layout/list_item_message_option_0".equals(tag)) {
          return new ListItemMessageOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_message_option is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMESSAGETHREADLINK: {
        if ("layout/list_item_message_thread_link_0".equals(tag)) {
          return new ListItemMessageThreadLinkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_message_thread_link is invalid. Received: " + tag);
      }
      // The "me" and "other" message-thread item layouts are different layouts with different
      // binding classes. The tag on the inflated root decides which of the two is built.
      case  LAYOUT_LISTITEMMESSAGETHREADME: {
        if ("layout/list_item_message_thread_me_0".equals(tag)) {
          return new ListItemMessageThreadMeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_message_thread_me is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMESSAGETHREADOTHER: {
        if ("layout/list_item_message_thread_other_0".equals(tag)) {
          return new ListItemMessageThreadOtherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_message_thread_other is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMESSAGESINBOXATTACHMENT: {
        if ("layout/list_item_messages_inbox_attachment_0".equals(tag)) {
          return new ListItemMessagesInboxAttachmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_messages_inbox_attachment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMNORMALFILEATTACHMENT: {
        if ("layout/list_item_normal_file_attachment_0".equals(tag)) {
          return new ListItemNormalFileAttachmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_normal_file_attachment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMQUESTIONCHOICE: {
        if ("layout/list_item_question_choice_0".equals(tag)) {
          return new ListItemQuestionChoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_question_choice is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSTUDENTADDATTACHMENT: {
        if ("layout/list_item_student_add_attachment_0".equals(tag)) {
          return new ListItemStudentAddAttachmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_student_add_attachment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSTUDENTNAME: {
        if ("layout/list_item_student_name_0".equals(tag)) {
          return new ListItemStudentNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_student_name is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSTUDENTSUBMISSION: {
        if ("layout/list_item_student_submission_0".equals(tag)) {
          return new ListItemStudentSubmissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_student_submission is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSTUDENTSINITIALS: {
        if ("layout/list_item_students_initials_0".equals(tag)) {
          return new ListItemStudentsInitialsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_students_initials is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMTEMPLATEMESSAGE: {
        if ("layout/list_item_template_message_0".equals(tag)) {
          return new ListItemTemplateMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_template_message is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMVOTECHOICENORMALLARGE: {
        if ("layout/list_item_vote_choice_normal_large_0".equals(tag)) {
          return new ListItemVoteChoiceNormalLargeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_vote_choice_normal_large is invalid. Received: " + tag);
      }
      // The highest number, 180. A layout added after it in name order becomes 181, which (181 -
      // 1) / 50 = 3 still routes to this helper, so its case would belong here.
      case  LAYOUT_LISTITEMVOTECHOICENORMALSMALL: {
        if ("layout/list_item_vote_choice_normal_small_0".equals(tag)) {
          return new ListItemVoteChoiceNormalSmallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_vote_choice_normal_small is invalid. Received: " + tag);
      }
    }
    // Numbers 151 to 180 all have a case above. This null is returned only for a number outside
    // that range.
    return null;
  }

  /**
   * Single-root lookup. For a mapped layout with a matching root tag it returns a new binding. For
   * a layout id missing from INTERNAL_LAYOUT_ID_LOOKUP it returns null. A mapped layout whose root
   * has no tag raises RuntimeException here. A mapped layout with a different tag raises
   * IllegalArgumentException inside the chosen helper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that was never put reads back as 0, which the next test treats as "not mapped".
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Numbers start at 1, so 0 can only mean the layout id is missing from the table.
    if(internalId > 0) {
      // The tag is read only after the layout is known to be mapped, so the roots of other layouts
      // are not inspected.
      Object tag = view.getTag();
      // A null tag is rejected here, before any helper runs, so the helpers' equals tests never
      // receive null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups the numbers in fifties. For example, 25 gives 24 / 50 = 0, 72
      // gives 71 / 50 = 1, 130 gives 129 / 50 = 2 and 175 gives 174 / 50 = 3. Subtracting 1 first
      // keeps 50, 100 and 150 in the lower block.
      switch((internalId - 1) / 50) {
        // Block 0 holds numbers 1 to 50, the activity_ layouts and the first seven bottom_
        // layouts.
        case 0: {
          return internalGetViewDataBinding0(component, view, internalId, tag);
        }
        // Block 1 holds numbers 51 to 100, from bottom_sheet_file_type to item_announcement.
        case 1: {
          return internalGetViewDataBinding1(component, view, internalId, tag);
        }
        // Block 2 holds numbers 101 to 150, from item_announcement_attachment to
        // item_student_grade.
        case 2: {
          return internalGetViewDataBinding2(component, view, internalId, tag);
        }
        // Block 3 holds numbers 151 to 180. No case 4 exists, so a block index above 3 would fall
        // out of this switch to the trailing return null.
        case 3: {
          return internalGetViewDataBinding3(component, view, internalId, tag);
        }
      }
    }
    // Reached for unmapped layout ids. A mapped id between 1 and 180 leaves through one of the
    // four returns above or through an exception in its helper.
    return null;
  }

  /**
   * Array-of-roots lookup. A null or empty array returns null at once. For a mapped layout it
   * still requires the first view to carry a tag and throws RuntimeException if it does not. No
   * binding is constructed on any path, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null and length tests come before views[0] is read, so an empty array cannot raise
    // ArrayIndexOutOfBoundsException below.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same table lookup as the single-root method. An unmapped id gives 0, which skips the tag
    // test entirely.
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(internalId > 0) {
      // Only the first element's tag is examined. The other array elements are not read.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for mapped layouts with a tagged first view, and for every unmapped id.
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout id, through InnerLayoutIdLookup. The
   * result is 0 for a null tag or a tag that is not in the table.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched, giving the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that holder's static initializer. Its 181
    // entries are therefore built only when a tag lookup is first needed, not when this class
    // loads.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields null, which is mapped to 0. A found value is unboxed. For example, both
    // activity_verification tags return the same resource id.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable number into its name through InnerBrLookup. 0 gives "_all" and 1
   * gives "dialogVm". Any other number gives null, because SparseArray.get returns null for a
   * missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Reading InnerBrLookup.sKeys here initializes that holder the first time this method is
    // called.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list holding two other mappers on every call. Nothing is cached, so repeated
   * calls return distinct lists and distinct mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 matches the two add calls below, so the list does not grow while
    // being filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // First dependency: the mapper from the data binding library's baseAdapters package.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Second dependency, a mapper from an external library package. The order of the add calls
    // places it at index 1 of the returned list.
    result.add(new com.github.islamkhsh.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the binding-variable names. A nested static class is initialized on first access to
   * its static field, separately from the outer class, so loading DataBinderMapperImpl does not by
   * itself build this table.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 2 matches the two put calls in the static block.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Key 0 is named "_all". convertBrIdToString returns this string when given 0.
      sKeys.put(0, "_all");
      // Key 1 is "dialogVm", the only other entry. Numbers from 2 upward have no name in this
      // table.
      sKeys.put(1, "dialogVm");
    }
  }

  /**
   * Holder for the tag-to-resource-id table used by getLayoutId. It holds 181 entries for 180
   * layouts because activity_verification contributes a tag from each of its two resource folders.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds a requested capacity of 181 up to 256 buckets. With the default load factor
     * of 0.75 it resizes above 192 entries, so the 181 puts below fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(181);

    static {
      // Keys must match the tag literals tested in the helper switches character for character. A
      // key that differs would make getLayoutId return 0 for a tag that getDataBinder still
      // accepts.
      sKeys.put("layout/activity_add_child_0", quateza.app.schoolapp.R.layout.activity_add_child);
      sKeys.put("layout/activity_assessments_overview_0", quateza.app.schoolapp.R.layout.activity_assessments_overview);
      sKeys.put("layout/activity_change_password_0", quateza.app.schoolapp.R.layout.activity_change_password);
      sKeys.put("layout/activity_check_file_viewers_0", quateza.app.schoolapp.R.layout.activity_check_file_viewers);
      sKeys.put("layout/activity_closed_quiz_details_0", quateza.app.schoolapp.R.layout.activity_closed_quiz_details);
      sKeys.put("layout/activity_complete_payment_0", quateza.app.schoolapp.R.layout.activity_complete_payment);
      sKeys.put("layout/activity_compose_new_message_0", quateza.app.schoolapp.R.layout.activity_compose_new_message);
      sKeys.put("layout/activity_event_form_0", quateza.app.schoolapp.R.layout.activity_event_form);
      sKeys.put("layout/activity_file_edit_0", quateza.app.schoolapp.R.layout.activity_file_edit);
      sKeys.put("layout/activity_files_0", quateza.app.schoolapp.R.layout.activity_files);
      sKeys.put("layout/activity_files_add_0", quateza.app.schoolapp.R.layout.activity_files_add);
      sKeys.put("layout/activity_gallery_0", quateza.app.schoolapp.R.layout.activity_gallery);
      sKeys.put("layout/activity_grade_book_0", quateza.app.schoolapp.R.layout.activity_grade_book);
      sKeys.put("layout/activity_grade_by_category_0", quateza.app.schoolapp.R.layout.activity_grade_by_category);
      sKeys.put("layout/activity_grades_detail_0", quateza.app.schoolapp.R.layout.activity_grades_detail);
      sKeys.put("layout/activity_groups_0", quateza.app.schoolapp.R.layout.activity_groups);
      sKeys.put("layout/activity_home_work_0", quateza.app.schoolapp.R.layout.activity_home_work);
      sKeys.put("layout/activity_homework_details_0", quateza.app.schoolapp.R.layout.activity_homework_details);
      sKeys.put("layout/activity_homework_form_0", quateza.app.schoolapp.R.layout.activity_homework_form);
      sKeys.put("layout/activity_homework_submissions_details_0", quateza.app.schoolapp.R.layout.activity_homework_submissions_details);
      sKeys.put("layout/activity_identification_code_0", quateza.app.schoolapp.R.layout.activity_identification_code);
      sKeys.put("layout/activity_library_file_chooser_0", quateza.app.schoolapp.R.layout.activity_library_file_chooser);
      sKeys.put("layout/activity_list_view_0", quateza.app.schoolapp.R.layout.activity_list_view);
      sKeys.put("layout/activity_login_password_0", quateza.app.schoolapp.R.layout.activity_login_password);
      sKeys.put("layout/activity_main_0", quateza.app.schoolapp.R.layout.activity_main);
      sKeys.put("layout/activity_message_thread_0", quateza.app.schoolapp.R.layout.activity_message_thread);
      sKeys.put("layout/activity_my_payments_0", quateza.app.schoolapp.R.layout.activity_my_payments);
      sKeys.put("layout/activity_new_post_attachments_0", quateza.app.schoolapp.R.layout.activity_new_post_attachments);
      sKeys.put("layout/activity_new_post_details_0", quateza.app.schoolapp.R.layout.activity_new_post_details);
      sKeys.put("layout/activity_notification_list_0", quateza.app.schoolapp.R.layout.activity_notification_list);
      sKeys.put("layout/activity_opened_quiz_details_0", quateza.app.schoolapp.R.layout.activity_opened_quiz_details);
      sKeys.put("layout/activity_payments_history_0", quateza.app.schoolapp.R.layout.activity_payments_history);
      sKeys.put("layout/activity_phone_number_0", quateza.app.schoolapp.R.layout.activity_phone_number);
      sKeys.put("layout/activity_quizzes_0", quateza.app.schoolapp.R.layout.activity_quizzes);
      sKeys.put("layout/activity_report_problem_0", quateza.app.schoolapp.R.layout.activity_report_problem);
      sKeys.put("layout/activity_set_new_password_0", quateza.app.schoolapp.R.layout.activity_set_new_password);
      sKeys.put("layout/activity_splash_0", quateza.app.schoolapp.R.layout.activity_splash);
      sKeys.put("layout/activity_teacher_group_student_list_0", quateza.app.schoolapp.R.layout.activity_teacher_group_student_list);
      // Default-folder tag for activity_verification. It maps to the same R.layout id as the next
      // entry.
      sKeys.put("layout/activity_verification_0", quateza.app.schoolapp.R.layout.activity_verification);
      // The "layout-ar" folder tag is the 181st key. It resolves to the activity_verification
      // resource id, the same id as the default tag.
      sKeys.put("layout-ar/activity_verification_0", quateza.app.schoolapp.R.layout.activity_verification);
      sKeys.put("layout/activity_video_player_0", quateza.app.schoolapp.R.layout.activity_video_player);
      sKeys.put("layout/activity_votes_0", quateza.app.schoolapp.R.layout.activity_votes);
      sKeys.put("layout/activity_walkthrough_0", quateza.app.schoolapp.R.layout.activity_walkthrough);
      sKeys.put("layout/activity_web_view_0", quateza.app.schoolapp.R.layout.activity_web_view);
      sKeys.put("layout/bottom_navigation_badge_0", quateza.app.schoolapp.R.layout.bottom_navigation_badge);
      sKeys.put("layout/bottom_sheet_category_filter_layout_0", quateza.app.schoolapp.R.layout.bottom_sheet_category_filter_layout);
      sKeys.put("layout/bottom_sheet_comment_0", quateza.app.schoolapp.R.layout.bottom_sheet_comment);
      sKeys.put("layout/bottom_sheet_edit_file_name_0", quateza.app.schoolapp.R.layout.bottom_sheet_edit_file_name);
      sKeys.put("layout/bottom_sheet_edit_grades_0", quateza.app.schoolapp.R.layout.bottom_sheet_edit_grades);
      sKeys.put("layout/bottom_sheet_event_layout_0", quateza.app.schoolapp.R.layout.bottom_sheet_event_layout);
      sKeys.put("layout/bottom_sheet_exam_type_layout_0", quateza.app.schoolapp.R.layout.bottom_sheet_exam_type_layout);
      sKeys.put("layout/bottom_sheet_file_type_0", quateza.app.schoolapp.R.layout.bottom_sheet_file_type);
      sKeys.put("layout/bottom_sheet_grade_color_layout_0", quateza.app.schoolapp.R.layout.bottom_sheet_grade_color_layout);
      sKeys.put("layout/bottom_sheet_language_layout_0", quateza.app.schoolapp.R.layout.bottom_sheet_language_layout);
      sKeys.put("layout/bottom_sheet_new_file_category_0", quateza.app.schoolapp.R.layout.bottom_sheet_new_file_category);
      sKeys.put("layout/bottom_sheet_online_payment_success_0", quateza.app.schoolapp.R.layout.bottom_sheet_online_payment_success);
      sKeys.put("layout/bottom_sheet_payment_completed_0", quateza.app.schoolapp.R.layout.bottom_sheet_payment_completed);
      sKeys.put("layout/bottom_sheet_payment_method_0", quateza.app.schoolapp.R.layout.bottom_sheet_payment_method);
      sKeys.put("layout/bottom_sheet_payment_pending_0", quateza.app.schoolapp.R.layout.bottom_sheet_payment_pending);
      sKeys.put("layout/bottom_sheet_payment_success_0", quateza.app.schoolapp.R.layout.bottom_sheet_payment_success);
      sKeys.put("layout/bottom_sheet_payments_history_filter_0", quateza.app.schoolapp.R.layout.bottom_sheet_payments_history_filter);
      sKeys.put("layout/bottom_sheet_quiz_questios_layout_0", quateza.app.schoolapp.R.layout.bottom_sheet_quiz_questios_layout);
      sKeys.put("layout/bottom_sheet_students_name_layout_0", quateza.app.schoolapp.R.layout.bottom_sheet_students_name_layout);
      sKeys.put("layout/dialog_change_url_0", quateza.app.schoolapp.R.layout.dialog_change_url);
      sKeys.put("layout/dialog_colors_details_0", quateza.app.schoolapp.R.layout.dialog_colors_details);
      sKeys.put("layout/dialog_delete_album_layout_0", quateza.app.schoolapp.R.layout.dialog_delete_album_layout);
      sKeys.put("layout/dialog_fullscreen_video_0", quateza.app.schoolapp.R.layout.dialog_fullscreen_video);
      sKeys.put("layout/dialog_layout_0", quateza.app.schoolapp.R.layout.dialog_layout);
      sKeys.put("layout/dialog_send_link_form_0", quateza.app.schoolapp.R.layout.dialog_send_link_form);
      sKeys.put("layout/dialog_warning_event_0", quateza.app.schoolapp.R.layout.dialog_warning_event);
      sKeys.put("layout/events_card_0", quateza.app.schoolapp.R.layout.events_card);
      sKeys.put("layout/exo_player_control_view_0", quateza.app.schoolapp.R.layout.exo_player_control_view);
      sKeys.put("layout/fragment_calendar_0", quateza.app.schoolapp.R.layout.fragment_calendar);
      sKeys.put("layout/fragment_closed_quiz_free_text_question_0", quateza.app.schoolapp.R.layout.fragment_closed_quiz_free_text_question);
      sKeys.put("layout/fragment_compose_message_student_list_0", quateza.app.schoolapp.R.layout.fragment_compose_message_student_list);
      sKeys.put("layout/fragment_compose_message_types_0", quateza.app.schoolapp.R.layout.fragment_compose_message_types);
      sKeys.put("layout/fragment_events_0", quateza.app.schoolapp.R.layout.fragment_events);
      sKeys.put("layout/fragment_free_text_message_0", quateza.app.schoolapp.R.layout.fragment_free_text_message);
      sKeys.put("layout/fragment_full_vote_choice_list_0", quateza.app.schoolapp.R.layout.fragment_full_vote_choice_list);
      sKeys.put("layout/fragment_grades_0", quateza.app.schoolapp.R.layout.fragment_grades);
      sKeys.put("layout/fragment_home_0", quateza.app.schoolapp.R.layout.fragment_home);
      sKeys.put("layout/fragment_home_absences_0", quateza.app.schoolapp.R.layout.fragment_home_absences);
      sKeys.put("layout/fragment_homework_details_0", quateza.app.schoolapp.R.layout.fragment_homework_details);
      sKeys.put("layout/fragment_main_vote_0", quateza.app.schoolapp.R.layout.fragment_main_vote);
      sKeys.put("layout/fragment_messages_0", quateza.app.schoolapp.R.layout.fragment_messages);
      sKeys.put("layout/fragment_messages_inbox_0", quateza.app.schoolapp.R.layout.fragment_messages_inbox);
      sKeys.put("layout/fragment_messages_sent_0", quateza.app.schoolapp.R.layout.fragment_messages_sent);
      sKeys.put("layout/fragment_opened_quiz_free_text_question_0", quateza.app.schoolapp.R.layout.fragment_opened_quiz_free_text_question);
      sKeys.put("layout/fragment_quiz_mcq_question_0", quateza.app.schoolapp.R.layout.fragment_quiz_mcq_question);
      sKeys.put("layout/fragment_settings_0", quateza.app.schoolapp.R.layout.fragment_settings);
      sKeys.put("layout/fragment_start_navigation_message_0", quateza.app.schoolapp.R.layout.fragment_start_navigation_message);
      sKeys.put("layout/fragment_student_goals_0", quateza.app.schoolapp.R.layout.fragment_student_goals);
      sKeys.put("layout/fragment_students_submissions_overview_0", quateza.app.schoolapp.R.layout.fragment_students_submissions_overview);
      sKeys.put("layout/fragment_teacher_absences_0", quateza.app.schoolapp.R.layout.fragment_teacher_absences);
      sKeys.put("layout/fragment_teacher_closed_exam_free_text_0", quateza.app.schoolapp.R.layout.fragment_teacher_closed_exam_free_text);
      sKeys.put("layout/fragment_template_messages_0", quateza.app.schoolapp.R.layout.fragment_template_messages);
      sKeys.put("layout/fragment_vacations_0", quateza.app.schoolapp.R.layout.fragment_vacations);
      sKeys.put("layout/fragment_vote_list_0", quateza.app.schoolapp.R.layout.fragment_vote_list);
      sKeys.put("layout/image_preview_dialog_layout_0", quateza.app.schoolapp.R.layout.image_preview_dialog_layout);
      sKeys.put("layout/item_add_child_0", quateza.app.schoolapp.R.layout.item_add_child);
      sKeys.put("layout/item_announcement_0", quateza.app.schoolapp.R.layout.item_announcement);
      sKeys.put("layout/item_announcement_attachment_0", quateza.app.schoolapp.R.layout.item_announcement_attachment);
      sKeys.put("layout/item_assignment_question_bottom_sheet_0", quateza.app.schoolapp.R.layout.item_assignment_question_bottom_sheet);
      sKeys.put("layout/item_card_home_event_skeleton_0", quateza.app.schoolapp.R.layout.item_card_home_event_skeleton);
      sKeys.put("layout/item_card_home_exams_skeleton_0", quateza.app.schoolapp.R.layout.item_card_home_exams_skeleton);
      sKeys.put("layout/item_card_home_file_skeleton_0", quateza.app.schoolapp.R.layout.item_card_home_file_skeleton);
      sKeys.put("layout/item_card_home_screen_0", quateza.app.schoolapp.R.layout.item_card_home_screen);
      sKeys.put("layout/item_card_home_work_0", quateza.app.schoolapp.R.layout.item_card_home_work);
      sKeys.put("layout/item_child_list_0", quateza.app.schoolapp.R.layout.item_child_list);
      sKeys.put("layout/item_child_quiz_0", quateza.app.schoolapp.R.layout.item_child_quiz);
      sKeys.put("layout/item_class_0", quateza.app.schoolapp.R.layout.item_class);
      sKeys.put("layout/item_classroom_0", quateza.app.schoolapp.R.layout.item_classroom);
      sKeys.put("layout/item_classroom_subject_0", quateza.app.schoolapp.R.layout.item_classroom_subject);
      sKeys.put("layout/item_color_indicator_0", quateza.app.schoolapp.R.layout.item_color_indicator);
      sKeys.put("layout/item_due_payment_0", quateza.app.schoolapp.R.layout.item_due_payment);
      sKeys.put("layout/item_event_0", quateza.app.schoolapp.R.layout.item_event);
      sKeys.put("layout/item_file_library_0", quateza.app.schoolapp.R.layout.item_file_library);
      sKeys.put("layout/item_file_viewer_0", quateza.app.schoolapp.R.layout.item_file_viewer);
      sKeys.put("layout/item_files_0", quateza.app.schoolapp.R.layout.item_files);
      sKeys.put("layout/item_files_category_header_0", quateza.app.schoolapp.R.layout.item_files_category_header);
      sKeys.put("layout/item_files_header_0", quateza.app.schoolapp.R.layout.item_files_header);
      sKeys.put("layout/item_files_type_0", quateza.app.schoolapp.R.layout.item_files_type);
      sKeys.put("layout/item_goals_category_header_0", quateza.app.schoolapp.R.layout.item_goals_category_header);
      sKeys.put("layout/item_grade_category_0", quateza.app.schoolapp.R.layout.item_grade_category);
      sKeys.put("layout/item_grade_color_0", quateza.app.schoolapp.R.layout.item_grade_color);
      sKeys.put("layout/item_grades_and_certificates_0", quateza.app.schoolapp.R.layout.item_grades_and_certificates);
      sKeys.put("layout/item_grades_detail_0", quateza.app.schoolapp.R.layout.item_grades_detail);
      sKeys.put("layout/item_grades_detail_color_0", quateza.app.schoolapp.R.layout.item_grades_detail_color);
      sKeys.put("layout/item_groups_0", quateza.app.schoolapp.R.layout.item_groups);
      sKeys.put("layout/item_home_grade_activity_0", quateza.app.schoolapp.R.layout.item_home_grade_activity);
      sKeys.put("layout/item_home_work_0", quateza.app.schoolapp.R.layout.item_home_work);
      sKeys.put("layout/item_home_work_activity_0", quateza.app.schoolapp.R.layout.item_home_work_activity);
      sKeys.put("layout/item_home_work_due_header_0", quateza.app.schoolapp.R.layout.item_home_work_due_header);
      sKeys.put("layout/item_home_work_earlier_header_0", quateza.app.schoolapp.R.layout.item_home_work_earlier_header);
      sKeys.put("layout/item_home_work_subject_0", quateza.app.schoolapp.R.layout.item_home_work_subject);
      sKeys.put("layout/item_home_work_types_0", quateza.app.schoolapp.R.layout.item_home_work_types);
      sKeys.put("layout/item_instruction_bottom_sheet_0", quateza.app.schoolapp.R.layout.item_instruction_bottom_sheet);
      sKeys.put("layout/item_library_classroom_0", quateza.app.schoolapp.R.layout.item_library_classroom);
      sKeys.put("layout/item_messages_inbox_0", quateza.app.schoolapp.R.layout.item_messages_inbox);
      sKeys.put("layout/item_new_post_attachment_0", quateza.app.schoolapp.R.layout.item_new_post_attachment);
      sKeys.put("layout/item_notification_message_0", quateza.app.schoolapp.R.layout.item_notification_message);
      sKeys.put("layout/item_over_due_payment_0", quateza.app.schoolapp.R.layout.item_over_due_payment);
      sKeys.put("layout/item_payment_history_0", quateza.app.schoolapp.R.layout.item_payment_history);
      sKeys.put("layout/item_quiz_question_bottom_sheet_0", quateza.app.schoolapp.R.layout.item_quiz_question_bottom_sheet);
      sKeys.put("layout/item_quiz_question_selection_0", quateza.app.schoolapp.R.layout.item_quiz_question_selection);
      sKeys.put("layout/item_quiz_type_0", quateza.app.schoolapp.R.layout.item_quiz_type);
      sKeys.put("layout/item_receipt_0", quateza.app.schoolapp.R.layout.item_receipt);
      sKeys.put("layout/item_receipt_upload_0", quateza.app.schoolapp.R.layout.item_receipt_upload);
      sKeys.put("layout/item_student_0", quateza.app.schoolapp.R.layout.item_student);
      sKeys.put("layout/item_student_goal_0", quateza.app.schoolapp.R.layout.item_student_goal);
      sKeys.put("layout/item_student_grade_0", quateza.app.schoolapp.R.layout.item_student_grade);
      sKeys.put("layout/item_student_name_of_group_0", quateza.app.schoolapp.R.layout.item_student_name_of_group);
      sKeys.put("layout/item_student_names_0", quateza.app.schoolapp.R.layout.item_student_names);
      sKeys.put("layout/item_subject_0", quateza.app.schoolapp.R.layout.item_subject);
      sKeys.put("layout/item_teacher_grade_0", quateza.app.schoolapp.R.layout.item_teacher_grade);
      sKeys.put("layout/item_teacher_grade_category_0", quateza.app.schoolapp.R.layout.item_teacher_grade_category);
      sKeys.put("layout/item_violation_student_name_0", quateza.app.schoolapp.R.layout.item_violation_student_name);
      sKeys.put("layout/item_violation_type_0", quateza.app.schoolapp.R.layout.item_violation_type);
      sKeys.put("layout/list_item_category_0", quateza.app.schoolapp.R.layout.list_item_category);
      sKeys.put("layout/list_item_choice_more_0", quateza.app.schoolapp.R.layout.list_item_choice_more);
      sKeys.put("layout/list_item_choice_normal_skeleton_0", quateza.app.schoolapp.R.layout.list_item_choice_normal_skeleton);
      sKeys.put("layout/list_item_file_attachment_0", quateza.app.schoolapp.R.layout.list_item_file_attachment);
      sKeys.put("layout/list_item_homework_attachment_0", quateza.app.schoolapp.R.layout.list_item_homework_attachment);
      sKeys.put("layout/list_item_homework_student_comment_0", quateza.app.schoolapp.R.layout.list_item_homework_student_comment);
      sKeys.put("layout/list_item_homework_teacher_comment_0", quateza.app.schoolapp.R.layout.list_item_homework_teacher_comment);
      sKeys.put("layout/list_item_image_question_choice_0", quateza.app.schoolapp.R.layout.list_item_image_question_choice);
      sKeys.put("layout/list_item_link_file_attachment_0", quateza.app.schoolapp.R.layout.list_item_link_file_attachment);
      sKeys.put("layout/list_item_message_option_0", quateza.app.schoolapp.R.layout.list_item_message_option);
      sKeys.put("layout/list_item_message_thread_link_0", quateza.app.schoolapp.R.layout.list_item_message_thread_link);
      sKeys.put("layout/list_item_message_thread_me_0", quateza.app.schoolapp.R.layout.list_item_message_thread_me);
      sKeys.put("layout/list_item_message_thread_other_0", quateza.app.schoolapp.R.layout.list_item_message_thread_other);
      sKeys.put("layout/list_item_messages_inbox_attachment_0", quateza.app.schoolapp.R.layout.list_item_messages_inbox_attachment);
      sKeys.put("layout/list_item_normal_file_attachment_0", quateza.app.schoolapp.R.layout.list_item_normal_file_attachment);
      sKeys.put("layout/list_item_question_choice_0", quateza.app.schoolapp.R.layout.list_item_question_choice);
      sKeys.put("layout/list_item_student_add_attachment_0", quateza.app.schoolapp.R.layout.list_item_student_add_attachment);
      sKeys.put("layout/list_item_student_name_0", quateza.app.schoolapp.R.layout.list_item_student_name);
      sKeys.put("layout/list_item_student_submission_0", quateza.app.schoolapp.R.layout.list_item_student_submission);
      sKeys.put("layout/list_item_students_initials_0", quateza.app.schoolapp.R.layout.list_item_students_initials);
      sKeys.put("layout/list_item_template_message_0", quateza.app.schoolapp.R.layout.list_item_template_message);
      sKeys.put("layout/list_item_vote_choice_normal_large_0", quateza.app.schoolapp.R.layout.list_item_vote_choice_normal_large);
      // Last key, list_item_vote_choice_normal_small, which has internal number 180 in the outer
      // table.
      sKeys.put("layout/list_item_vote_choice_normal_small_0", quateza.app.schoolapp.R.layout.list_item_vote_choice_normal_small);
    }
  }
}
