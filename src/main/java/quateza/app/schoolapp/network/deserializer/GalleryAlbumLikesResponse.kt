package quateza.app.schoolapp.network.deserializer

/** An album's likes after a like or dislike. */
class GalleryAlbumLikesResponse {
    var likes: Int = 0
}
