/*
 * Keeps app settings in one private SharedPreferences file behind a single shared instance:
 * tokens, flags, the signed-in user, a list of posts being uploaded and a map from file ids to
 * download ids. initialize must run with a Context before any other call, because every accessor
 * dereferences preferences with !! and throws until it is set. Objects are kept as JSON strings.
 * Each list or map update reads the whole stored value, changes it in memory and writes it back
 * with apply, which persists asynchronously.
 */
package quateza.app.schoolapp.utils

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import org.joda.time.DateTime
import quateza.app.schoolapp.network.models.GalleryAlbum
import quateza.app.schoolapp.network.models.User
import java.lang.reflect.Type

/**
 * The constructor is private, so callers reach the one object through instance or getInstance().
 */
class SharedPreferencesManager private constructor() {
    private var preferences: SharedPreferences? = null

    companion object {

        private const val LOG_FILE_INDEX = "log_file_index"
        private const val VISITED = "visited"
        private const val ACCESS_TOKEN = "access-token"
        private const val FCM_TOKEN = "fcm-token"
        private const val HCM_TOKEN = "hcm-token"
        private const val LANG = "lang"
        private const val UID = "uid"
        private const val CLIENT = "client"
        private const val USER = "user"
        private const val UPLOADING_POSTS_LIST = "uploading_posts"
        private const val DOWNLOADING_FILE_ID_MAP_KEY = "filesDownloadIdsMapKey"
        private const val CURRENT_URL = "current_url"

        /**
         * Created when the companion loads; instance points at this same object.
         */
        private var sharedPreferencesManager: SharedPreferencesManager = SharedPreferencesManager()

        @JvmField
        val instance: SharedPreferencesManager = sharedPreferencesManager
        @JvmStatic fun getInstance() = instance
    }

    fun initialize(context: Context) {
        // The file name is the platform's storage permission-group constant string, so
        // initializing twice opens the same file.
        preferences =
            context.getSharedPreferences(Manifest.permission_group.STORAGE, Context.MODE_PRIVATE)
    }

    fun getLogFileIndex(): Int = preferences!!.getInt(LOG_FILE_INDEX, 0)
    fun setLogFileIndex(logFileIndex: Int) =
        preferences!!.edit().putInt(LOG_FILE_INDEX, logFileIndex).apply()

    fun isWalkThroughVisited(): Boolean = preferences!!.getBoolean(VISITED, false)
    fun setWalkThroughVisited(visited: Boolean) =
        preferences!!.edit().putBoolean(VISITED, visited).apply()


    /**
     * Reads as true until a value has been stored.
     */
    fun isNetworkConnected(): Boolean = preferences!!.getBoolean("is_network_Connected", true)
    fun setNetworkConnected(internetConnected: Boolean) =
        preferences!!.edit().putBoolean("is_network_Connected", internetConnected).apply()

    /**
     * Unset string keys read as an empty string. Writing null removes the key, so the getter goes
     * back to returning "".
     */
    var accessToken: String? get() = preferences!!.getString(ACCESS_TOKEN, "")
        set(accessToken) =
        preferences!!.edit().putString(ACCESS_TOKEN, accessToken).apply()

    var fcmToken: String? get() = preferences!!.getString(FCM_TOKEN, "")
        set(token) =
        preferences!!.edit().putString(FCM_TOKEN, token).apply()

    var hcmToken: String? get() = preferences!!.getString(HCM_TOKEN, "")
        set(token) =
        preferences!!.edit().putString(HCM_TOKEN, token).apply()

    var language: String? get() = preferences!!.getString(LANG, "")
        set(language) =
        preferences!!.edit().putString(LANG, language).apply()

    var uid: String? get() = preferences!!.getString(UID, "")
        set(uid) =
        preferences!!.edit().putString(UID, uid).apply()

    var client: String? get() = preferences!!.getString(CLIENT, "")
        set(client) =
        preferences!!.edit().putString(CLIENT, client).apply()


    /**
     * With no stored user, getString returns "", and Gson parses empty input to null, so the
     * property is null.
     */
    var user: User? get() {
        val gson = Gson()
        return gson.fromJson(preferences!!.getString(USER, ""), User::class.java)
    }
    set(user) {
        val gson = Gson()
        val json = gson.toJson(user)
        preferences!!.edit().putString(USER, json).apply()
    }

    /**
     * Returns null when the key is absent, because Gson parses null input to null. Callers fall
     * back to an empty list.
     */
    private fun getUploadingPostsList(): ArrayList<GalleryAlbum>? {
        val gson = getPostsListGson()
        val string = preferences!!.getString(UPLOADING_POSTS_LIST, null)
        val type = object : TypeToken<ArrayList<GalleryAlbum>?>() {}.type
        return gson.fromJson<ArrayList<GalleryAlbum>>(string, type)
    }

    private fun setUploadingPostsList(postsList: ArrayList<GalleryAlbum>?) {
        val gson = getPostsListGson()
        val json = gson.toJson(postsList)
        preferences!!.edit().putString(UPLOADING_POSTS_LIST, json).apply()
    }

    /**
     * With newUploadId, the entry that has the post's current uploadId gets the new id and its
     * failure flag cleared; the passed post is not stored. If nothing matches, nothing changes.
     * Without newUploadId, the post replaces the first entry with the same uploadId, or is
     * appended. Example: stored [A(uploadId=1)], update(B(uploadId=1)) gives [B],
     * update(B(uploadId=2)) gives [A, B].
     */
    fun updatePostList(post: GalleryAlbum, newUploadId: String? = null) {
        val postList = getUploadingPostsList() ?: ArrayList()
        val oldPost = postList.find { it.uploadId == post.uploadId }
        if (newUploadId != null) {
            postList.find { it.uploadId == post.uploadId }
                ?.apply {
                    uploadId = newUploadId
                    isUploadingFailed = false
                }
        } else if (oldPost == null) postList.add(post)
        else postList.replaceFirstIf(post) { it.uploadId == post.uploadId }

        setUploadingPostsList(postList)
    }

    fun removeFromPostsList(post: GalleryAlbum) {
        val postList = getUploadingPostsList() ?: ArrayList()
        // A null index means no entry matched, and the list is saved back unchanged.
        val index = postList.indexOfFirstOrNull { post.uploadId == it.uploadId }
        if (index != null) postList.removeAt(index)
        setUploadingPostsList(postList)
    }

    /**
     * Keeps only posts whose authorId equals the stored user's id. The user is parsed again for
     * every element. With no user, only posts with a null authorId pass. The result is a new list,
     * so changing it does not touch storage.
     */
    fun getPostList(): ArrayList<GalleryAlbum> {
        return ArrayList(
            getUploadingPostsList()?.filter {
                it.authorId == user?.id
            } ?: emptyList()
        )
    }

    /**
     * Uses plain Gson. The map's keys are written as JSON object member names.
     */
    private fun saveDownloadingFileIdMap(fileIdMap: java.util.HashMap<*, *>?) {
        val gson = Gson()
        val json = gson.toJson(fileIdMap)
        preferences!!.edit().putString(DOWNLOADING_FILE_ID_MAP_KEY, json).apply()
    }

    /**
     * Builds a new Gson on each call. DateTime and Uri each get a serializer and a separate
     * deserializer, both as plain strings. DateTime goes out through toString and back through
     * DateTime(String), and Uri through Uri.parse.
     */
    private fun getPostsListGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(DateTime::class.java, object : JsonSerializer<DateTime> {
                override fun serialize(
                    src: DateTime,
                    typeOfSrc: Type?,
                    context: JsonSerializationContext?
                ): JsonElement {
                    return JsonPrimitive(src.toString())
                }

            })
            .registerTypeAdapter(
                Uri::class.java,
                object : JsonSerializer<Uri> {
                    override fun serialize(
                        src: Uri,
                        typeOfSrc: Type?,
                        context: JsonSerializationContext?
                    ): JsonElement {
                        return JsonPrimitive(src.toString())
                    }

                }
            )
            .registerTypeAdapter(DateTime::class.java, object : JsonDeserializer<DateTime> {
                override fun deserialize(
                    json: JsonElement,
                    typeOfT: Type?,
                    context: JsonDeserializationContext?
                ): DateTime {
                    return DateTime(json.asString)
                }

            })
            .registerTypeAdapter(Uri::class.java, object : JsonDeserializer<Uri> {
                override fun deserialize(
                    json: JsonElement,
                    typeOfT: Type?,
                    context: JsonDeserializationContext?
                ): Uri {
                    return Uri.parse(json.asString)
                }

            })
            .create()
    }

    /**
     * Gson turns the string member names back into Int keys through the TypeToken. An absent key
     * gives "", which parses to null, so a new empty map is returned.
     */
    fun getDownloadingFileIdMap(): java.util.HashMap<Int, Long> {
        val gson = Gson()
        return gson.fromJson(
            preferences!!.getString(DOWNLOADING_FILE_ID_MAP_KEY, ""),
            object : TypeToken<java.util.HashMap<Int, Long>>() {}.type
        ) ?: java.util.HashMap()
    }

    /**
     * A second call with the same fileId overwrites the earlier downloadId.
     */
    fun addDownloadingFileId(fileId: Int, downloadId: Long) {
        val fileIdMap = getDownloadingFileIdMap()
        fileIdMap[fileId] = downloadId
        saveDownloadingFileIdMap(fileIdMap)
    }

    fun deleteDownloadedFileId(fileId: Int) {
        val fileIdMap = getDownloadingFileIdMap()
        fileIdMap.remove(fileId)
        saveDownloadingFileIdMap(fileIdMap)
    }

    fun saveCurrentUrl(currentUrl: String?) =
        preferences!!.edit().putString(CURRENT_URL, currentUrl).apply()

    /**
     * The fixed URL is returned until one is saved, and again after saving null removes the key.
     */
    fun getCurrentUrl(): String? =
        preferences!!.getString(CURRENT_URL, "https://school_sub_domain.campus.example")

    /**
     * Removes every key in the file, including the walkthrough flag, log index, upload list and
     * download map.
     */
    fun clear() = preferences!!.edit().clear().apply()
}
