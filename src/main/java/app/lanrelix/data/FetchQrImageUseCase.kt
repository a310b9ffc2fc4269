package app.lanrelix.data

import app.api.ApiResult
import app.di.network.LanreLixRepository2
import okhttp3.ResponseBody
import javax.inject.Inject

/**
 * The caller gets the raw OkHttp ResponseBody and must read and close it.
 */
class FetchQrImageUseCase @Inject constructor( private val repo: LanreLixRepository2
) {
    /**
     * Downloads the image of the QuickPayment QR identified by [id].
     *
     * @return [ApiResult.Success] with the raw [ResponseBody], [ApiResult.Error] otherwise.
     */
    suspend fun downloadQrImage(id: String): ApiResult<ResponseBody> =
        repo.fetchQrImage(id)
}
