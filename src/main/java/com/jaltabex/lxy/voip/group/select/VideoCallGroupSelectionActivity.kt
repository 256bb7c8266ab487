package com.jaltabex.lxy.voip.group.select

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.PageId
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.voip.VoipV1UserExtension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ContactProviderUris
import unnamed.ImageLoader2

/**
 * Picks group members to invite into the group video call (opened from the call screen's invite
 * button through AppHandler). Extras: "key_group_id" (Long), "USER_LIST_FOR_SELECTION" (Long[] of
 * the uids already in the call: shown checked and fixed) and "IS_INVITE_MODE" (1). The members come
 * from the group member table (tb_group_member); together with those already in the call at most
 * IVoipV1Manager.maxMemberOfGroup are allowed. Confirming hands the picked members to
 * IVoipV1Manager.groupInvite, which posts them to the call screen.
 */
class VideoCallGroupSelectionActivity : BaseActionBarActivity() {

    private class Member(val uid: Long, val nickname: String, val avatar: String)

    private var groupId: Long = 0L
    private val inCall = HashSet<Long>()
    private val members = ArrayList<Member>()
    private val picked = LinkedHashSet<Long>()
    private lateinit var confirm: TextView
    private lateinit var emptyView: TextView
    private val adapter = MemberAdapter()

    override fun getPageId(): Int = PageId.GROUP_MEMBER_SELECT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupId = intent.getLongExtra("key_group_id", 0L)
        @Suppress("DEPRECATION")
        val already = intent.getSerializableExtra("USER_LIST_FOR_SELECTION") as? Array<*>
        already?.filterIsInstance<Long>()?.filter { it != 0L }?.let { inCall.addAll(it) }
        setContentView(buildContent())
        loadMembers()
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun buildContent(): View {
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val bar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16), 0, dp(16), 0)
        }
        bar.addView(TextView(this).apply {
            text = "取消"
            textSize = 15f
            setOnClickListener { finish() }
        })
        bar.addView(TextView(this).apply {
            text = "选择成员"
            textSize = 17f
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        confirm = TextView(this).apply {
            textSize = 15f
            setOnClickListener { invite() }
        }
        bar.addView(confirm)
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        emptyView = TextView(this).apply {
            text = "暂无可邀请的群成员"
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#999999"))
            visibility = View.GONE
        }
        root.addView(emptyView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)))
        root.addView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@VideoCallGroupSelectionActivity)
            adapter = this@VideoCallGroupSelectionActivity.adapter
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        updateConfirm()
        return root
    }

    /** The group's members from the member table, self left out; members in the call come first. */
    private fun loadMembers() {
        val selfUid = getAppManager().account.accountUid
        lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) {
                val list = ArrayList<Member>()
                runCatching {
                    contentResolver.query(
                        ContactProviderUris.GROUP_MEMBER_URI,
                        arrayOf("uid", "nick_name", "head_img_url"),
                        "group_id=?", arrayOf(groupId.toString()), null
                    )?.use { c ->
                        while (c.moveToNext()) {
                            val uid = c.getString(0)?.toLongOrNull() ?: continue
                            if (uid.toString() == selfUid) continue
                            list.add(Member(uid, c.getString(1) ?: "", c.getString(2) ?: ""))
                        }
                    }
                }
                list.distinctBy { it.uid }.sortedBy { if (inCall.contains(it.uid)) 0 else 1 }
            }
            members.clear()
            members.addAll(loaded)
            emptyView.visibility = if (members.isEmpty()) View.VISIBLE else View.GONE
            adapter.notifyDataSetChanged()
        }
    }

    private fun updateConfirm() {
        confirm.text = if (picked.isEmpty()) "邀请" else "邀请(${picked.size})"
        confirm.isEnabled = picked.isNotEmpty()
        confirm.setTextColor(if (picked.isEmpty()) Color.parseColor("#BBBBBB") else Color.parseColor("#2A7FFF"))
    }

    private fun toggle(member: Member) {
        if (inCall.contains(member.uid)) return
        if (picked.contains(member.uid)) {
            picked.remove(member.uid)
        } else {
            val max = getAppManager().voip.v1.maxMemberOfGroup
            if (inCall.size + picked.size >= max) {
                Toast.makeText(this, "最多支持${max}人同时通话", Toast.LENGTH_SHORT).show()
                return
            }
            picked.add(member.uid)
        }
        adapter.notifyItemChanged(members.indexOf(member))
        updateConfirm()
    }

    private fun invite() {
        if (picked.isEmpty()) return
        val list = members.filter { picked.contains(it.uid) }.map { m ->
            VoipV1UserExtension().apply {
                uid = m.uid
                nickname = m.nickname
                avatar = m.avatar
            }
        }
        getAppManager().voip.v1.groupInvite(groupId, list)
        finish()
    }

    private inner class Holder(
        val row: LinearLayout,
        val check: CheckBox,
        val avatar: ImageView,
        val name: TextView
    ) : RecyclerView.ViewHolder(row)

    private inner class MemberAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp(16), dp(8), dp(16), dp(8))
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(64))
            }
            val check = CheckBox(context).apply { isClickable = false }
            val avatar = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            val name = TextView(context).apply {
                textSize = 16f
                setTextColor(Color.BLACK)
                setPadding(dp(12), 0, 0, 0)
                maxLines = 1
            }
            row.addView(check)
            row.addView(avatar, LinearLayout.LayoutParams(dp(44), dp(44)).apply { leftMargin = dp(8) })
            row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            return Holder(row, check, avatar, name)
        }

        override fun getItemCount(): Int = members.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val member = members[position]
            val fixed = inCall.contains(member.uid)
            holder.check.isChecked = fixed || picked.contains(member.uid)
            holder.check.isEnabled = !fixed
            holder.row.alpha = if (fixed) 0.5f else 1f
            holder.name.text = member.nickname.ifEmpty { member.uid.toString() }
            ImageLoader2.with(holder.avatar.context).load(member.avatar).into(holder.avatar)
            holder.row.setOnClickListener { toggle(member) }
        }
    }
}
