/*
 * Decides whether a bottom bar sections response is usable. It first edits the response by
 * dropping entries without a type and cutting the list to its first five. It then walks the
 * remaining sections in order, building a bit mask of the NEWS, TV and NOTIFICATIONINBOX types
 * seen. The walk fails when a type's bit is already set or the section lacks its required id,
 * title or icon URLs. The response is valid only if the walk ends with exactly those three bits
 * set.
 */
package com.ralnofen.dhutil.helper.appsection;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.model.entity.AppSection;
import com.ralnofen.dhutil.model.entity.appsection.AppSectionInfo;
import com.ralnofen.dhutil.model.entity.appsection.AppSectionsResponse;

import java.util.ArrayList;
import java.util.List;

public class AppSectionValidator {
  /**
   * The union of the NEWS, TV and NOTIFICATIONINBOX masks; a valid response must end with exactly
   * this mask.
   */
  private static final int allSectionsMask;

  static {
    allSectionsMask = AppSection.NEWS.getMask() | AppSection.TV.getMask() | AppSection.NOTIFICATIONINBOX.getMask();
  }

  public static boolean validateSections(AppSectionsResponse sectionsResponse) {
    if (sectionsResponse == null || AndroidUtils.isNullOrEmpty(sectionsResponse.getSections())) {
      return false;
    }

    // Trimming runs first so that every remaining section has a non-null type. The switch in
    // checkSectionOrder needs this, because switching on a null enum throws NullPointerException.
    trimSections(sectionsResponse);
    return checkSectionOrder(sectionsResponse);
  }

  /**
   * inplace removes null type sections and trims the section list size to 5
   */
  private static void trimSections(AppSectionsResponse sectionsResponse) {
    if (sectionsResponse == null || AndroidUtils.isNullOrEmpty(sectionsResponse.getSections())) {
      return;
    }

    List<AppSectionInfo> sectionsList = sectionsResponse.getSections();
    // Walking backwards means remove(index) only shifts elements that were already visited.
    for (int index = sectionsList.size() - 1; index >= 0; index--) {
      if (!hasSectionType(sectionsList.get(index))) {
        sectionsList.remove(index);
      }
    }

    final int maxSectionsCount = 5;//Max 5 bottom bar sections are allowed.

    // Null-type entries are removed before counting, so they never take one of the five slots.
    // With seven typed sections, the first five are copied into a new list that is set on the
    // response.
    if (sectionsList.size() > maxSectionsCount) {
      List<AppSectionInfo> trimmedSections = new ArrayList<>();
      for (int index = 0; index < maxSectionsCount; index++) {
        trimmedSections.add(sectionsList.get(index));
      }
      sectionsResponse.setSections(trimmedSections);
    }
  }

  private static boolean hasSectionType(AppSectionInfo info) {
    return info != null && info.getType() != null;
  }

  private static boolean checkSectionOrder(AppSectionsResponse sectionsResponse) {
    if (sectionsResponse == null || AndroidUtils.isNullOrEmpty(sectionsResponse.getSections())) {
      return false;
    }

    int sectionsMask = 0;
    for (AppSectionInfo section : sectionsResponse.getSections()) {
      switch (section.getType()) {
        case NEWS:
          if (canAddNews(sectionsMask, section)) {
            sectionsMask = combineMask(sectionsMask, AppSection.NEWS.getMask());
          } else {
            return false;
          }
          break;
        case TV:
          if (canAddTv(sectionsMask, section)) {
            sectionsMask = combineMask(sectionsMask, AppSection.TV.getMask());
          } else {
            return false;
          }
          break;
        case NOTIFICATIONINBOX:
          if (canAddNotificationInbox(sectionsMask, section)) {
            sectionsMask = combineMask(sectionsMask, AppSection.NOTIFICATIONINBOX.getMask());
          } else {
            return false;
          }
          break;
        // BOOKS and WEB are checked for names and URLs but add no bit to the mask.
        case BOOKS:
          if (!canAddBooks(sectionsMask, section)) {
            return false;
          }
          break;
        case WEB:
          if (!canAddWeb(sectionsMask, section)) {
            return false;
          }
          break;
        // Any other type makes the whole response invalid.
        default:
          return false;
      }
    }

    // For example, NEWS, WEB, TV, NOTIFICATIONINBOX builds the full mask and passes. A second NEWS
    // fails in canAddNews because its bit is already set, and a list without TV ends with a
    // smaller mask and fails.
    return sectionsMask == allSectionsMask;
  }

  private static int combineMask(int coveredSectionsMask, int sectionMask) {
    return coveredSectionsMask | sectionMask;
  }

  private static boolean canAddNews(int coveredSectionsMask, AppSectionInfo sectionInfo) {
    return !(hasSectionBit(coveredSectionsMask, AppSection.NEWS) || !hasNames(sectionInfo)
        || !hasUrls(sectionInfo));
  }

  private static boolean canAddNotificationInbox(int coveredSectionsMask, AppSectionInfo sectionInfo) {
    return !(hasSectionBit(coveredSectionsMask, AppSection.NOTIFICATIONINBOX) || !hasNames(sectionInfo)
        || !hasUrls(sectionInfo));
  }

  private static boolean canAddTv(int coveredSectionsMask, AppSectionInfo sectionInfo) {
    return !(hasSectionBit(coveredSectionsMask, AppSection.TV) || !hasNames(sectionInfo)
        || !hasUrls(sectionInfo));
  }

  /**
   * WEB also needs a non-empty icon, unlike the other types.
   */
  private static boolean canAddWeb(int coveredSectionsMask, AppSectionInfo sectionInfo) {
    return !(hasSectionBit(coveredSectionsMask, AppSection.WEB) || !hasNames(sectionInfo)
        || !hasUrls(sectionInfo) || !hasIcon(sectionInfo));
  }

  private static boolean canAddBooks(int coveredSectionsMask, AppSectionInfo sectionInfo) {
    return !(hasSectionBit(coveredSectionsMask, AppSection.BOOKS) || !hasNames(sectionInfo)
        || !hasUrls(sectionInfo));
  }

  private static boolean hasSectionBit(int sectionsMask, AppSection sectionType) {
    // True only when every bit of the type's mask is already present; a null type counts as
    // absent.
    return sectionType != null && (sectionType.getMask() & sectionsMask) == sectionType.getMask();
  }

  /**
   * hasNames needs both id and title non-empty, and hasUrls needs both active and inactive icon
   * URLs; a null section fails each.
   */
  private static boolean hasNames(AppSectionInfo sectionInfo) {
    return sectionInfo != null &&
        !(AndroidUtils.isEmpty(sectionInfo.getId()) || AndroidUtils.isEmpty(sectionInfo.getTitle()));
  }

  private static boolean hasUrls(AppSectionInfo sectionInfo) {
    return sectionInfo != null &&
        !(AndroidUtils.isEmpty(sectionInfo.getActiveIconUrl()) || AndroidUtils.isEmpty(sectionInfo.getInactiveIconUrl()));
  }

  private static boolean hasIcon(AppSectionInfo sectionInfo) {
    return sectionInfo != null && !AndroidUtils.isEmpty(sectionInfo.getIcon());
  }
}
