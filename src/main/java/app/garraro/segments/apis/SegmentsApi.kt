package app.garraro.segments.apis

import app.garraro.segments.models.Segment
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SegmentsApi {
    /**
     * Segments with a point inside the box given by its north-east and south-west corners.
     */
    @GET("segments")
    suspend fun fetchSegments(
        @Query("neLon") neLon: Double,
        @Query("neLat") neLat: Double,
        @Query("swLon") swLon: Double,
        @Query("swLat") swLat: Double,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?,
    ): Response<List<Segment>>

    @GET("segments/{id}")
    suspend fun fetchSegment(@Path("id") id: String): Response<Segment>
}
