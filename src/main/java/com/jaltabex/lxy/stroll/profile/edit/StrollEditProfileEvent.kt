/*
 * Closed set of profile-edit events (a toast, dialogs and pickers seeded with the current value,
 * and navigation targets), so a `when` over them can cover every case without an else branch.
 */
package com.jaltabex.lxy.stroll.profile.edit

sealed class StrollEditProfileEvent {
    data class ShowToast(val message: String) : StrollEditProfileEvent()
    data class ShowGenderDialog(val currentGender: Int) : StrollEditProfileEvent()
    data class ShowBirthdayPicker(val currentBirthday: String) : StrollEditProfileEvent()
    /**
     * Fieldless events are data objects, so each is one shared instance that prints by its name.
     */
    data object ShowPhotoPicker : StrollEditProfileEvent()
    data object NavigateBack : StrollEditProfileEvent()
    data object NavigateToNicknameEdit : StrollEditProfileEvent()
    data object NavigateToSignatureEdit : StrollEditProfileEvent()
    data object NavigateToAddressSelect : StrollEditProfileEvent()
    data object NavigateToTagSelect : StrollEditProfileEvent()
}
