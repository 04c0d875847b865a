/*
 * Builds account switch entries from related-account or per-backend member data and renders one
 * entry into a LinearLayout as stacked text rows. The list mapper either maps each related account
 * or, when there is no list, builds one default entry from Archtics and host member info. The
 * make* helpers pick fields from a backend-keyed map in the fixed order ARCHTICS, SPORTXR, HOST,
 * MICROFLEX. addItem then formats id and phone labels and chooses the row order.
 */
package com.dranotix.tickets.eventlist

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dranotix.tickets.R
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TmxAccountDetailsResponseBody
import com.dranotix.tickets.login.UserInfoManager

/**
 * Email, phone and nickname come from the single archticsMemberInfo argument, so every item mapped
 * in one list shares those three values and differs only in name, account id and member id.
 */
internal fun TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount.mapToAccountSwitchItem(
    userInfoManager: UserInfoManager,
    archticsMemberInfo: UserInfoManager.MemberInfo?
): AccountSwitchItem {
    // A blank own name falls back to the related account found for the current member id, whose
    // name is used without a blank check, and then to an empty string.
    val name = mName
        ?.takeIf { it.isNotBlank() }
        ?: userInfoManager.findRelatedAccount(userInfoManager.getMemberId())?.mName
        ?: ""
    val email = archticsMemberInfo?.email ?: ""
    val firstName = archticsMemberInfo?.firstName ?: ""
    // With no member info this yields " ", a single space, which addItem treats as a blank
    // nickname; firstName "Ann" with no last name gives "Ann ".
    val fullname = firstName + " " + (archticsMemberInfo?.lastName ?: "")
    val accountId = UserInfoManager.getArchticsAccountId(mMemberId) ?: ""
    val phone = archticsMemberInfo?.phone ?: ""
    return AccountSwitchItem(
        name = name,
        email = email,
        nickname = fullname,
        accountId = accountId,
        memberId = mMemberId,
        phone = phone,
        relatedAccount = this
    )
}

/**
 * The map holds only ARCHTICS and HOST, so the SPORTXR and MICROFLEX lookups in the helpers find
 * nothing here. Name, email, phone and account id may each be null.
 */
internal fun makeDefaultAccountSwitchItem(
    archticsMemberInfo: UserInfoManager.MemberInfo?,
    hostMemberInfo: UserInfoManager.MemberInfo?
): List<AccountSwitchItem> {
    val memberInfos =
        mapOf(TMLoginApi.BackendName.ARCHTICS to archticsMemberInfo, TMLoginApi.BackendName.HOST to hostMemberInfo)
    val accountSwitchName = makeAccountSwitchName(memberInfos)
    val accountSwitchEmail = makeAccountSwitchEmail(memberInfos)
    val accountSwitchPhone = makeAccountSwitchPhone(memberInfos)
    val accountSwitchAccountId = makeAccountSwitchAccountId(memberInfos)
    return listOf(
        AccountSwitchItem(
            email = accountSwitchEmail,
            nickname = accountSwitchName,
            phone = accountSwitchPhone,
            accountId = accountSwitchAccountId
        )
    )
}

internal fun List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount>?.mapToAccountSwitchList(
    userInfoManager: UserInfoManager,
    archticsMemberInfo: UserInfoManager.MemberInfo?,
    hostMemberInfo: UserInfoManager.MemberInfo?
): List<AccountSwitchItem> {
    // A null list gives the one default item, but an empty list maps to an empty result, not the
    // default.
    return this?.map {
        it.mapToAccountSwitchItem(userInfoManager, archticsMemberInfo)
    } ?: makeDefaultAccountSwitchItem(archticsMemberInfo, hostMemberInfo)
}

/**
 * The view gets LinearLayout params that fill the width, to match the LinearLayout that addItem
 * fills.
 */
internal fun Context.makeAccountSwitchTextView(
    text: String,
    @DimenRes textSize: Int,
    @ColorRes textColor: Int
): AppCompatTextView {

    val context = this
    return AppCompatTextView(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        val textResize = resources.getDimension(textSize)
        setTextColor(ContextCompat.getColor(context, textColor))
        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textResize
        )
        this.text = text
    }
}

/**
 * removeAllViews runs first, so calling this again replaces the rows instead of appending to them.
 */
internal fun LinearLayout.addItem(accountSwitchItem: AccountSwitchItem) {

    // A null or blank account id becomes an empty row rather than a formatted member id label.
    val id = accountSwitchItem.accountId
        ?.takeIf { it.isNotBlank() }
        ?.let {
            context.getString(
                R.string.tickets_label_member_id,
                it
            )
        }
        ?: ""

    // A missing or blank phone shows the dedicated missing-phone string instead of an empty row.
    val phone = accountSwitchItem.phone
        ?.takeIf { it.isNotBlank() }
        ?.let {
            context.getString(
                R.string.tickets_label_member_phone,
                it
            )
        } ?: context.getString(R.string.tickets_label_member_phone_missing)

    // A blank nickname gives four rows: name, email, id, phone. Otherwise five rows lead with the
    // nickname and move name to third place. Empty strings still produce empty rows.
    val options = if (accountSwitchItem.nickname.isNullOrBlank()) {
        listOf(
            accountSwitchItem.name ?: "",
            accountSwitchItem.email ?: "",
            id,
            phone
        )
    } else {
        listOf(
            accountSwitchItem.nickname,
            accountSwitchItem.email ?: "",
            accountSwitchItem.name ?: "",
            id,
            phone
        )
    }

    removeAllViews()
    // Only the first row uses the body size in black; the rest use the small size in gray.
    options.forEachIndexed { index, name ->
        addView(
            context.makeAccountSwitchTextView(
                name,
                if (index == 0)
                    R.dimen.tickets_text_size_body else R.dimen.tickets_text_size_body_small,
                if (index == 0) R.color.black else R.color.tickets_gray_2
            )
        )
    }
}

/**
 * The first backend present in the map wins even if its names are empty. With no member in any of
 * the four backends the result is null.
 */
internal fun makeAccountSwitchName(memberInfos: Map<TMLoginApi.BackendName, UserInfoManager.MemberInfo?>): String? {
    val archticsMember = memberInfos[TMLoginApi.BackendName.ARCHTICS]
    if (archticsMember != null) {
        return "${archticsMember.firstName} ${archticsMember.lastName}"
    }

    val sportsXrMember = memberInfos[TMLoginApi.BackendName.SPORTXR]
    if (sportsXrMember != null) {
        return "${sportsXrMember.firstName} ${sportsXrMember.lastName}"
    }

    val hostMember = memberInfos[TMLoginApi.BackendName.HOST]
    if (hostMember != null) {
        return "${hostMember.firstName} ${hostMember.lastName}"
    }

    val microFlexMember = memberInfos[TMLoginApi.BackendName.MICROFLEX]
    if (microFlexMember != null) {
        return "${microFlexMember.firstName} ${microFlexMember.lastName}"
    }

    return null
}

/**
 * Archtics is skipped when its email is null, but host and microflex are tried only after the
 * SportsXR check.
 */
internal fun makeAccountSwitchEmail(memberInfos: Map<TMLoginApi.BackendName, UserInfoManager.MemberInfo?>): String? {
    val archticsMember = memberInfos[TMLoginApi.BackendName.ARCHTICS]
    archticsMember?.email?.let { return it }

    // A present SportsXR member decides the result, even without an email
    val sportsXrMember = memberInfos[TMLoginApi.BackendName.SPORTXR]
    if (sportsXrMember != null) {
        return sportsXrMember.email
    }

    val hostMember = memberInfos[TMLoginApi.BackendName.HOST]
    hostMember?.email?.let { return it }

    val microflexMember = memberInfos[TMLoginApi.BackendName.MICROFLEX]
    microflexMember?.email?.let { return it }

    return null
}

/**
 * A backend is used only if its phone is non-blank; for example, Archtics " " and host "555" give
 * "555".
 */
private fun makeAccountSwitchPhone(memberInfos: Map<TMLoginApi.BackendName, UserInfoManager.MemberInfo?>): String? {
    val archticsMember = memberInfos[TMLoginApi.BackendName.ARCHTICS]
    archticsMember?.phone?.takeIf { it.isNotBlank() }?.let { return it }

    val sportsXrMember = memberInfos[TMLoginApi.BackendName.SPORTXR]
    sportsXrMember?.phone?.takeIf { it.isNotBlank() }?.let { return it }

    val hostMember = memberInfos[TMLoginApi.BackendName.HOST]
    hostMember?.phone?.takeIf { it.isNotBlank() }?.let { return it }

    val microflexMember = memberInfos[TMLoginApi.BackendName.MICROFLEX]
    microflexMember?.phone?.takeIf { it.isNotBlank() }?.let { return it }

    return null
}

/**
 * It uses the same order and blank skipping as the phone helper, applied to localId.
 */
private fun makeAccountSwitchAccountId(memberInfos: Map<TMLoginApi.BackendName, UserInfoManager.MemberInfo?>): String? {
    val archticsMember = memberInfos[TMLoginApi.BackendName.ARCHTICS]
    archticsMember?.localId?.takeIf { it.isNotBlank() }?.let { return it }

    val sportsXrMember = memberInfos[TMLoginApi.BackendName.SPORTXR]
    sportsXrMember?.localId?.takeIf { it.isNotBlank() }?.let { return it }

    val hostMember = memberInfos[TMLoginApi.BackendName.HOST]
    hostMember?.localId?.takeIf { it.isNotBlank() }?.let { return it }

    val microflexMember = memberInfos[TMLoginApi.BackendName.MICROFLEX]
    microflexMember?.localId?.takeIf { it.isNotBlank() }?.let { return it }

    return null
}
