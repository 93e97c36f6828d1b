package com.dravemex.dravemex.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beldetro.pro.uikit.UserHelper
import com.dravemex.custom.CustomTextView
import com.dravemex.dravemex.R
import com.dravemex.utils.ApiClient
import com.dravemex.utils.AppUtility
import com.weldania.ChatSDK
import com.weldania.activities.ChatActivity
import com.weldania.adapters.ConversationAdapter
import com.weldania.managers.AsyncConversationManager
import com.weldania.models.ChatSDKConversation
import org.json.JSONObject

/**
 * Home tab 2, the user's chat conversations. Each time the page resumes, the server is asked
 * whether the user is blocked from chatting; BlockStatusResponseHandler then either shows the
 * block message or calls loadConversations.
 */
class ChatListFragment : BaseFragment(), ConversationAdapter.OnConversationClickListener {
    lateinit var rootView: View
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var progressBar: ProgressBar
    lateinit var emptyView: CustomTextView

    /**
     * The adapter edits this same list, so both always hold the same conversations.
     */
    val conversations = ArrayList<ChatSDKConversation>()
    var adapter: ConversationAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_chat_list, container, false)
        recyclerView = rootView.findViewById(R.id.chatListRecyclerView)
        swipeRefresh = rootView.findViewById(R.id.chatListSwipeRefresh)
        progressBar = rootView.findViewById(R.id.chatListProgressBar)
        emptyView = rootView.findViewById(R.id.chatListEmptyView)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        swipeRefresh.setOnRefreshListener { checkBlockStatus() }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        checkBlockStatus()
    }

    /**
     * A guest has no conversations, so only the empty view is shown; the home screen asks a guest
     * to sign in before this page. Offline, the list is left as it is.
     */
    fun checkBlockStatus() {
        if (!UserHelper.isRegistered()) {
            showConversations(ArrayList())
            return
        }
        if (!AppUtility.isNetworkAvailable()) {
            swipeRefresh.isRefreshing = false
            AppUtility.showNoInternetToast()
            return
        }
        val params = JSONObject()
        try {
            params.put("userId", "" + UserHelper.getUserId())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ApiClient.postJson(activity, "/api/user-blocked-status", params, BlockStatusResponseHandler(this))
    }

    /**
     * The chat SDK answers on its own thread, so the list is updated on the UI thread, and only
     * while this page is still attached.
     */
    fun loadConversations() {
        if (ChatSDK.getInstance().currentUser == null) {
            showConversations(ArrayList())
            return
        }
        progressBar.visibility = if (swipeRefresh.isRefreshing) View.GONE else View.VISIBLE
        ChatSDK.getInstance().getConversationsAsync(object : AsyncConversationManager.ConversationListCallback {
            override fun onSuccess(result: List<ChatSDKConversation>) {
                activity?.runOnUiThread { if (isAdded) showConversations(result) }
            }

            override fun onError(error: Exception) {
                activity?.runOnUiThread { if (isAdded) showConversations(ArrayList()) }
            }
        })
    }

    /**
     * The adapter is made once, with the chat user known at that time, and refilled after that.
     */
    fun showConversations(result: List<ChatSDKConversation>) {
        progressBar.visibility = View.GONE
        swipeRefresh.isRefreshing = false
        val currentUser = ChatSDK.getInstance().currentUser
        if (adapter == null && currentUser != null) {
            adapter = ConversationAdapter(activity, conversations, currentUser, this)
            recyclerView.adapter = adapter
        }
        if (adapter != null) {
            adapter!!.updateConversations(ArrayList(result))
        } else {
            conversations.clear()
        }
        emptyView.text = AppUtility.translate(requireContext(), getString(R.string.no_conversations))
        emptyView.visibility = if (conversations.isEmpty()) View.VISIBLE else View.GONE
        recyclerView.visibility = if (conversations.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * A blocked user sees the server's message in place of the list.
     */
    fun showBlocked(message: String?) {
        progressBar.visibility = View.GONE
        swipeRefresh.isRefreshing = false
        conversations.clear()
        adapter?.notifyDataSetChanged()
        recyclerView.visibility = View.GONE
        emptyView.text = message
        emptyView.visibility = View.VISIBLE
    }

    override fun onConversationClick(conversation: ChatSDKConversation) {
        val intent = Intent(activity, ChatActivity::class.java)
        intent.putExtra(ChatActivity.EXTRA_CONVERSATION_ID, conversation.id)
        startActivity(intent)
    }

    override fun onConversationLongClick(conversation: ChatSDKConversation) {
    }
}
