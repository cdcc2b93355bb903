/*
 * Wraps a Smack XMPP TCP connection behind one process-wide instance. initData or initIM builds a
 * connection configuration and hands it to ConnectionManager. ConnectionManager's callbacks reach
 * MyOnConnectionListener, which stores the connection once connected. login then authenticates on
 * that stored connection, and after login the listener attaches the chat listeners, pulls offline
 * messages and re-sends the remembered presence. Incoming chat and offline messages pass a shared
 * buffer that drops repeated stanza ids, while sendMessage records a callback per stanza id that
 * the outgoing listener completes.
 */
package com.brarilin.im.core;

import android.text.TextUtils;

import com.brarilin.im.bean.SizeArrayList;
import com.brarilin.im.bean.XmppConfigBean;
import com.brarilin.im.constant.ConnectionState;
import com.brarilin.im.constant.ImApiConstant;
import com.brarilin.im.constant.UserPresenceState;
import com.brarilin.im.inter.OnAcceptMessageListener;
import com.brarilin.im.inter.OnConnectionListener;
import com.brarilin.im.inter.OnIMConnectListener;
import com.brarilin.im.inter.OnInitImListener;
import com.brarilin.im.inter.OnLoginListener;
import com.brarilin.im.inter.OnSendPersenceListener;
import com.brarilin.im.inter.OnSmackSendListener;
import com.brarilin.im.utils.ImUtil;
import com.brarilin.iol.constant.MessageType;
import com.brarilin.iol.inter.OnKickOutListener;
import com.brarilin.iol.utils.TLog;
import com.brarilin.iol.utils.WriteLogUtils;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.parts.Resourcepart;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.chat2.OutgoingChatMessageListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.offline.OfflineMessageManager;

/**
 * 管理类
 */
public class ImManager {

    /**
     * Created lazily by getInstance; the constructor is private, so every caller shares the same
     * connection, listeners and caches.
     */
    private static ImManager sImManager;
    /**
     * Set only by initChatManager, which sendMessage also calls on demand while this is still null
     * and a connection has been stored.
     */
    private ChatManager mChatManager;
    //开放给外界Listener
    private OnAcceptMessageListener mOnAcceptMessageListener;
    /**
     * Told about connection state changes and logins by MyOnConnectionListener; may be null, and
     * every use checks for that.
     */
    private OnIMConnectListener mOnIMConnectListener;
    //当前在线状态，默认离开
    private UserPresenceState mCurrentUserPresenceState = UserPresenceState.offline;
    //离线信息
    private OfflineMessageManager mOfflineManager;
    //连接超时时间
    private static final int CONNETCTION_TIME_OUT_TIME = 1000 * 10;
    //缓存消息ID，key消息ID，value发送回调
    private static Hashtable<String, OnSmackSendListener> mSendListenerHashtable = new Hashtable<>();
    //已收消息缓存，最多20条，用于去重
    private SizeArrayList<Message> mSizeArrayList = new SizeArrayList<>(20);
    //当前连接
    private XMPPTCPConnection mXMPPTCPConnection;
    //接收消息监听
    private IncomingChatMessageListener mIncomingChatMessageListener = new IncomingChatMessageListener() {
        // Runs for each incoming chat message. A message whose stanza id is already in the recent
        // buffer is dropped. Otherwise it is added to the buffer, so a later copy, for example the
        // same message fetched again as an offline message, is skipped. It is then forwarded with
        // the sender's bare JID as text.
        @Override
        public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
            // checkMessageIsRepeat returns null for a repeat, so the null check below filters
            // duplicates as well as missing messages.
            message = checkMessageIsRepeat(message);
            if (from != null && message != null) {
                TLog.d("收到消息:from:" + from.toString() + " StanzaId:" + message.getStanzaId() + " Thread:" + message.getThread() + " getSubject:" + message.getSubject() + " getBody:" + message.getBody());
                mSizeArrayList.add(message);
                if (mOnAcceptMessageListener != null) {
                    mOnAcceptMessageListener.onAcceptMessage(from.toString(), message);
                }
            }
        }
    };
    //发送消息监听
    private OutgoingChatMessageListener mOutgoingChatMessageListener = new OutgoingChatMessageListener() {
        // Completes send callbacks: the stanza id set in sendMessage is the key used to find the
        // OnSmackSendListener, which is removed after onSuccess so each callback fires at most
        // once.
        @Override
        public void newOutgoingMessage(EntityBareJid to, Message message, Chat chat) {
            if (to != null && message != null) {
                TLog.d("发送消息:from:" + to.toString() + " StanzaId:" + message.getStanzaId() + " Thread:" + message.getThread() + " getSubject:" + message.getSubject() + " getBody:" + message.getBody());
                String id = message.getStanzaId();
                // Messages sent without going through sendMessage have no entry in the table and
                // are only logged.
                if (mSendListenerHashtable.containsKey(id)) {
                    mSendListenerHashtable.get(id).onSuccess(message);
                    mSendListenerHashtable.remove(id);
                }
            }
        }
    };
    /**
     * Has an empty body; it is registered together with mStanzaFilter in initChatManager, and
     * because that filter always returns false this body is never reached.
     */
    private StanzaListener mStanzaListener = new StanzaListener() {
        @Override
        public void processStanza(Stanza packet) throws SmackException.NotConnectedException, InterruptedException {
        }
    };
    /**
     * Looks at every stanza the connection receives. Messages whose subject equals the ChatState
     * message type go straight to mOnAcceptMessageListener, bypassing the duplicate buffer. The
     * work happens inside accept, which returns false.
     */
    private StanzaFilter mStanzaFilter = new StanzaFilter() {
        @Override
        public boolean accept(Stanza stanza) {
            // Locks on the class object rather than the instance, so it does not contend with the
            // synchronized instance methods, only with getInstance's creation block.
            synchronized (ImManager.class) {
                if (stanza != null) {
                    //消息类
                    if (stanza instanceof Message) {
                        Message message = (Message) stanza;
                        // The constant-first equals keeps a null subject from throwing; messages
                        // without a sender are ignored.
                        if (MessageType.ChatState.getMessageType().equals(message.getSubject()) && message.getFrom() != null) {
                            if (mOnAcceptMessageListener != null) {
                                mOnAcceptMessageListener.onAcceptMessage(message.getFrom().toString(), message);
                            }
                        }
                    }
                }
                return false;
            }
        }
    };

    private ImManager() {
    }

    public OnAcceptMessageListener getOnAcceptMessageListener() {
        return mOnAcceptMessageListener;
    }

    /**
     * Replaces any earlier connect listener; passing null silences state callbacks, since each use
     * checks for null.
     */
    public synchronized void setOnIMConnectListener(final OnIMConnectListener onIMConnectListener) {
        this.mOnIMConnectListener = onIMConnectListener;
    }

    /**
     * The listener receives chat, offline and chat-state messages; while it is null,
     * getOfflineMessage also leaves offline messages on the server.
     */
    public synchronized void setOnAcceptMessageListener(OnAcceptMessageListener onReceiptListener) {
        this.mOnAcceptMessageListener = onReceiptListener;
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner one keeps two threads that both saw null from creating two instances.
     */
    public static ImManager getInstance() {
        if (sImManager == null) {
            synchronized (ImManager.class) {
                if (sImManager == null) {
                    sImManager = new ImManager();
                }
            }
        }
        return sImManager;
    }

    /**
     * 创建连接配置
     *
     * @return
     */
    private synchronized XMPPTCPConnectionConfiguration creatXMPPTCPConnectionConfiguration(String account) {
        // Stays null if anything below throws, for example InetAddress.getByName failing to
        // resolve sHost; initIM treats null as a failed configuration.
        XMPPTCPConnectionConfiguration config = null;
        try {
            // Reads the static ImApiConstant fields, which initData sets just before; calling
            // initIM directly uses whatever those fields already hold.
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(ImApiConstant.sDomain)
                    .setConnectTimeout(CONNETCTION_TIME_OUT_TIME)
                    .setHostAddress(InetAddress.getByName(ImApiConstant.sHost))
                    .setPort(ImApiConstant.sPort)
                    .setResource(ImApiConstant.sCore)
                    .setSendPresence(true)
                    .setCompressionEnabled(false)
                    .setDebuggerEnabled(true)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);//禁用安全模式
            // With an empty account no credentials are set. Otherwise the account string serves as
            // both user name and password, the same pairing login uses.
            if (!TextUtils.isEmpty(account)) {
                builder.setUsernameAndPassword(account, account);
            }
            config = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            TLog.d(e.toString());
            WriteLogUtils.writeLog("IM_log " + "creatXMPPTCPConnectionConfiguration:" + e.toString() + "ImApiConstant: " + ImApiConstant.sDomain + "," + ImApiConstant.sHost + "," + ImApiConstant.sPort);
        }

        return config;
    }

    /**
     * 初始化数据
     *
     * @param account
     * @param xmppConfigBean
     * @param onInitImListener
     */
    public synchronized void initData(String account, XmppConfigBean xmppConfigBean, final OnInitImListener onInitImListener) {
        // Overwrites the shared ImApiConstant settings before the configuration is built, so these
        // values apply to this and later configurations until changed again.
        ImApiConstant.sDomain = xmppConfigBean.getDomain();
        ImApiConstant.sHost = xmppConfigBean.getHost();
        ImApiConstant.sPort = xmppConfigBean.getPort();
        initIM(account, onInitImListener);
    }

    /**
     * 初始化
     *
     * @param onInitImListener
     */
    public synchronized void initIM(String account, final OnInitImListener onInitImListener) {
        //开始创建参数
        ConnectionManager.getInstance().setOnConnectionListener(new MyOnConnectionListener(onInitImListener));
        // MyOnConnectionListener, registered just above, wraps onInitImListener; the connection
        // itself only reaches this class through its onConnected callback.
        XMPPTCPConnectionConfiguration config = creatXMPPTCPConnectionConfiguration(account);
        if (config != null) {
            //连接服务器
            ConnectionManager.getInstance().creatConnect(config);
        } else {
            // Reports a configuration failure synchronously; no connection attempt is made in this
            // case.
            onInitImListener.onFail(new Exception(), "创建配置失败");
        }
    }

    /**
     * 登录
     */
    public synchronized void login(String account, final OnLoginListener onLoginListener) {
        // Checks run in order: empty account, never initialised (state None), still connecting, no
        // stored connection, then the login itself. Only the last branch talks to the server.
        if (!TextUtils.isEmpty(account)) {
            ConnectionManager connectionManager = ConnectionManager.getInstance();
            if (connectionManager.getConnectionState() == ConnectionState.None) {
                if (onLoginListener != null) {
                    onLoginListener.onFail("请初始化IM");
                }
                TLog.d("请初始化IM");
                WriteLogUtils.writeLog("IM 未初始化IM");
            } else if (connectionManager.getConnectionState() == ConnectionState.Connecting) {
                if (onLoginListener != null) {
                    onLoginListener.onLogining();
                }
                TLog.d("im建立连接中，请稍后");
                WriteLogUtils.writeLog("IM" + "建立连接中，请稍后");
            } else if (mXMPPTCPConnection == null) {
                if (onLoginListener != null) {
                    onLoginListener.onFail("请初始化IM");
                }
                TLog.d("请初始化IM");
                WriteLogUtils.writeLog("IM 未初始化IM");
            } else {
                // A state other than Connected that reaches here falls through without calling
                // onLoginListener at all.
                if (connectionManager.getConnectionState() == ConnectionState.Connected && mXMPPTCPConnection != null) {
                    try {
                        //登录
                        SASLAuthentication.blacklistSASLMechanism("ANONYMOUS");
                        // An already authenticated connection is reported as success without
                        // logging in again.
                        if (!isLogin()) {
                            // The account is also the password, and the resource is
                            // ImApiConstant.sCore, the same one set in the configuration.
                            mXMPPTCPConnection.login(account, account, Resourcepart.from(ImApiConstant.sCore));
                            if (onLoginListener != null) {
                                onLoginListener.onSuccess();
                            }
                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onSuccess();
                            }
                        }
                        TLog.d("登录成功");
                        WriteLogUtils.writeLog("IM 登录成功");
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (onLoginListener != null) {
                            onLoginListener.onFail("xmpp登录失败：" + e.toString());
                        }
                        TLog.d("xmpp登录失败：" + e.toString());
                        WriteLogUtils.writeLog("IM 登录失败" + e.toString());
                    }
                }
            }
        } else {
            if (onLoginListener != null) {
                onLoginListener.onFail("账号为空");
            }
            TLog.d("账号为空");
            WriteLogUtils.writeLog("IM 账号为空");
        }
    }

    /**
     * 退出
     * Not synchronized on the ImManager: instantShutdown needs the connection's lock, which Smack's reconnection
     * thread holds while its authenticated callback waits for the ImManager (initChatManager).
     * instantShutdown tells no ConnectionListener that the connection closed, so Smack's reconnection is turned off
     * first (else a pending one signs this account in again), and release makes the next account build its own.
     */
    public boolean loginOut() {
        // Only the buffer clear is done under the instance lock.
        synchronized (this) {
            mSizeArrayList.clear();
        }
        // Returns false when no connection was ever stored, telling the caller nothing was shut
        // down.
        if (mXMPPTCPConnection != null) {
            ReconnectionManager.getInstanceFor(mXMPPTCPConnection).disableAutomaticReconnection();
            mXMPPTCPConnection.instantShutdown();
            ConnectionManager.getInstance().release();
            return true;
        }
        return false;
    }

    public void setKickOutListener(OnKickOutListener kickOutListener) {
        // Kick-out handling lives in ConnectionManager; this only passes the listener through.
        ConnectionManager.getInstance().setOnKickOutListener(kickOutListener);
    }

    /**
     * 是否登录
     *
     * @return
     */
    public boolean isLogin() {
        // True only when a stored connection is both connected and authenticated, so it is false
        // before initialisation and after a drop.
        boolean isLogin = false;
        if (mXMPPTCPConnection != null) {
            if (mXMPPTCPConnection.isConnected()) {
                isLogin = mXMPPTCPConnection.isAuthenticated();
            }
        }
        return isLogin;
    }

    /**
     * 发送消息
     */
    public synchronized void sendMessage(String to, Message message, OnSmackSendListener onSmackSendListener) {
        // Registers the chat listeners if no login callback has done so yet.
        if (mChatManager == null && mXMPPTCPConnection != null) {
            initChatManager();
        }
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        if (connectionManager.getConnectionState() == ConnectionState.Connected) {
            String id = message.getStanzaId();
            try {
                // A message without a stanza id gets a random UUID so the outgoing listener can
                // match it. An existing id is kept, so two pending sends with the same id share
                // one table slot and the later listener replaces the earlier.
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString();
                    message.setStanzaId(id);
                }
                EntityBareJid toId = ImUtil.creatEntityBareJid(to);
                Chat chat = mChatManager.chatWith(toId);
                //进行监听
                mSendListenerHashtable.put(id, onSmackSendListener);
                // The callback is stored before sending because the outgoing listener looks the id
                // up when Smack reports the sent message; success is reported from there, not
                // here.
                chat.send(message);

            } catch (Exception e) {
                e.printStackTrace();
                onSmackSendListener.onFail(e, e.toString());
                // Removing the entry on failure leaves no pending callback behind for this id.
                if (mSendListenerHashtable.containsKey(id)) {
                    mSendListenerHashtable.remove(id);
                }
                WriteLogUtils.writeLog("IM 发送消息失败" + e.toString());
            }
        } else {
            onSmackSendListener.onFail(new Exception(), "未建立连接");
            WriteLogUtils.writeLog("IM 发送消息失败未建立连接");
            // After reporting the failure, asks ConnectionManager to check the connection state.
            connectionManager.checkConnectionState();
        }

    }

    private synchronized void initChatManager() {
        // Binds the listeners and the stanza filter to the connection's ChatManager, so incoming
        // chat messages are only dispatched after this has run.
        mChatManager = ChatManager.getInstanceFor(mXMPPTCPConnection);
        //添加监听
        mChatManager.addIncomingListener(mIncomingChatMessageListener);
        mChatManager.addOutgoingListener(mOutgoingChatMessageListener);
        mXMPPTCPConnection.addSyncStanzaListener(mStanzaListener, mStanzaFilter);
    }

    /**
     * 设置用户在线状态
     */
    public synchronized void setPresence(UserPresenceState presenceState, OnSendPersenceListener onSendPersenceListener) {
        // The state is remembered before the connection check, so a choice made while disconnected
        // is still sent by onLoginSuccess after the next login.
        mCurrentUserPresenceState = presenceState;
        TLog.d("设置在线状态：" + presenceState.getState());
        if (!ConnectionManager.getInstance().isConnect()) {
            if (onSendPersenceListener != null) {
                onSendPersenceListener.onFail(new Exception(), "连接未建立");
            }
            WriteLogUtils.writeLog("IM 设置在线状态连接未建立");
            return;
        }
        Presence presence = null;
        // online and busy use priority 9 with chat and dnd modes. offline is still an available
        // presence, with priority 0 and away mode. unavailable sends an unavailable presence with
        // no priority or mode set.
        switch (presenceState) {
            case online: // 在线
                presence = new Presence(Presence.Type.available);
                presence.setStatus(presenceState.getState());
                presence.setPriority(9);
                presence.setMode(Presence.Mode.chat);
                break;
            case busy: // 忙
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.dnd);
                presence.setStatus(presenceState.getState());
                presence.setPriority(9);
                break;
            case offline: //离开
                presence = new Presence(Presence.Type.available);
                presence.setStatus(presenceState.getState());
                presence.setPriority(0);
                presence.setMode(Presence.Mode.away);
                break;
            case unavailable: //脱机
                presence = new Presence(Presence.Type.unavailable);
                presence.setStatus("unavailable");
                break;
            default:
                break;
        }
        try {
            // Success is reported as soon as sendStanza returns without throwing; no reply from
            // the server is awaited.
            sendPresence(presence);
            if (onSendPersenceListener != null) {
                onSendPersenceListener.onSuccess();
            }
            TLog.d("设置在线状态成功" + presenceState.getState());
        } catch (Exception e) {
            e.printStackTrace();
            TLog.d(e.toString());
            if (onSendPersenceListener != null) {
                onSendPersenceListener.onFail(e, e.toString());
            }
            TLog.d("设置在线状态失败" + e.toString());
            WriteLogUtils.writeLog("IM 设置在线状态失败" + e.toString());
        }
    }

    /**
     * 发送在线状态
     *
     * @param presence
     * @throws SmackException.NotConnectedException
     * @throws InterruptedException
     */
    private void sendPresence(Presence presence) throws SmackException.NotConnectedException, InterruptedException {
        // Uses the stored connection directly; its only caller, setPresence, checks
        // ConnectionManager.isConnect first.
        mXMPPTCPConnection.sendStanza(presence);
    }

    /**
     * 获取离线消息
     */
    public synchronized void getOfflineMessage() {
        // A new OfflineMessageManager is made on every call for the current connection; any
        // exception below is only logged.
        mOfflineManager = new OfflineMessageManager(mXMPPTCPConnection);
        try {
            // Messages are fetched only when the server reports at least one.
            if (mOfflineManager.getMessageCount() > 0) {
                List<Message> messageList = mOfflineManager.getMessages();
                if (mOnAcceptMessageListener != null && messageList != null) {
                    for (Message message : messageList) {
                        // Offline messages share the duplicate buffer with live chat messages, so
                        // one already delivered live with the same stanza id is skipped.
                        message = checkMessageIsRepeat(message);
                        if (message != null) {
                            TLog.d("收到离线消息:from:" + message.getFrom().toString() + " StanzaId:" + message.getStanzaId() + " getSubject:" + message.getSubject() + " getBody:" + message.getBody());
                            mSizeArrayList.add(message);
                            mOnAcceptMessageListener.onAcceptMessage(message.getFrom().toString(), message);
                        }
                    }
                }
                // Deletion happens only when a listener exists, so without one the messages stay
                // on the server. It also runs when every fetched message was a duplicate.
                if (mOnAcceptMessageListener != null) {
                    mOfflineManager.deleteMessages();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WriteLogUtils.writeLog("IM 收到离线消息失败" + e.toString());
        }
    }

    /**
     * 检查消息是否重复
     *
     * @param newMessage
     * @return
     */
    private synchronized Message checkMessageIsRepeat(Message newMessage) {
        // Compares the new stanza id with each buffered message, and an empty or null id never
        // counts as a repeat. Example: with ids a and b buffered, a message with id b returns
        // null. A message with id c is returned unchanged.
        if (newMessage == null) {
            return null;
        }
        for (Message message : mSizeArrayList) {
            String id = newMessage.getStanzaId();
            if (!TextUtils.isEmpty(id)) {
                if (id.equals(message.getStanzaId())) {
                    TLog.d("有重复消息");
                    return null;
                }
            }
        }
        return newMessage;
    }

    /**
     * 获取连接状态
     *
     * @return
     */
    public boolean isConnected() {
        // Relies on ConnectionManager's view of the connection, whereas isLogin asks the stored
        // XMPPTCPConnection directly.
        return ConnectionManager.getInstance().isConnect();
    }

    /**
     * 连接监听
     */
    private class MyOnConnectionListener implements OnConnectionListener {
        /**
         * One-shot: cleared after the first success or failure, so a later reconnect or close does
         * not report initialisation again.
         */
        private OnInitImListener mOnInitImListener;

        public MyOnConnectionListener(OnInitImListener onInitImListener) {
            mOnInitImListener = onInitImListener;
        }

        @Override
        public void onConnected(XMPPTCPConnection xmppTCPConnection) {
            // Storing the connection here is what lets login, sendMessage, setPresence and
            // loginOut reach it.
            mXMPPTCPConnection = xmppTCPConnection;
            if (mOnInitImListener != null) {
                mOnInitImListener.onSuccess();
                mOnInitImListener = null;
            }
            if (mOnIMConnectListener != null) {
                mOnIMConnectListener.onConnectState(ConnectionState.Connected);
            }
        }

        /**
         * Chat listeners are attached first, then offline messages are pulled and deduplicated.
         * The remembered presence is then sent with no callback, and only after that is the
         * outside listener told of the login.
         */
        @Override
        public void onLoginSuccess() {
            //登录成功设置监听
            initChatManager();
            getOfflineMessage();
            setPresence(mCurrentUserPresenceState, null);
            if (mOnIMConnectListener != null) {
                mOnIMConnectListener.onLogined();
            }
        }

        @Override
        public void onConnecting() {
            if (mOnIMConnectListener != null) {
                mOnIMConnectListener.onConnectState(ConnectionState.Connecting);
            }
        }

        /**
         * Only reports Connected; this method itself neither resends presence nor fetches offline
         * messages.
         */
        @Override
        public void onReConnectSuccess() {
            //重连成功
            if (mOnIMConnectListener != null) {
                mOnIMConnectListener.onConnectState(ConnectionState.Connected);
            }
        }

        @Override
        public void onCloseOrException(Exception e, String message) {
            // Fails a still-pending initialisation. It then reports state None, the same state
            // login treats as not initialised.
            if (mOnInitImListener != null) {
                mOnInitImListener.onFail(e, message);
                mOnInitImListener = null;
            }
            if (mOnIMConnectListener != null) {
                mOnIMConnectListener.onConnectState(ConnectionState.None);
            }
        }

    }

}
