/*
 * Declares the two operations of the HTTP layer. execute2 sends a request and returns a Response,
 * or throws an exception typed by the failing status. download writes a response body into a file
 * from a byte offset and can raise FileModifiedException when the file changes during the copy.
 * DefaultTransport implements both and is handed out wrapped in the AuthProxy proxy.
 */
package com.brivelor.cloud.storage.transport;

import com.brivelor.cloud.storage.exception.http.BadRequestException;
import com.brivelor.cloud.storage.exception.http.ConflictException;
import com.brivelor.cloud.storage.exception.http.ForbiddenException;
import com.brivelor.cloud.storage.exception.http.NotFoundException;
import com.brivelor.cloud.storage.exception.http.StatusCodeException;
import com.brivelor.cloud.storage.exception.http.UnauthorizedException;
import com.brivelor.cloud.storage.transfer.impl.ChunkDownloader;
import com.brivelor.cloud.storage.transfer.download.FileModifiedException;

import java.io.IOException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Transport interface for sending HTTP requests and receiving HTTP responses.
 */
public interface Transport {

	/**
	 * Implementations return only for successful statuses and signal every other status through
	 * one of the declared exceptions.
	 */
	public Response execute2(HttpUriRequest request) throws IOException,
			BadRequestException, UnauthorizedException, ForbiddenException, ConflictException,
			NotFoundException, StatusCodeException;

    /**
     * Executes a request to download file.
     * @param request  request object.
     */
    public Response download(String path, HttpUriRequest request, long start, ChunkDownloader downloader)
            throws IOException, BadRequestException, UnauthorizedException,
            ForbiddenException, ConflictException, NotFoundException, StatusCodeException, FileModifiedException;
}
